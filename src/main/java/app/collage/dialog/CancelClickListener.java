package app.collage.dialog;

import android.content.DialogInterface;

public class CancelClickListener implements DialogInterface.OnClickListener {
    public final DialogHost host;

    /**
     * Instantiates a new Cancel click listener.
     *
     * @param dialogHost the dialog host, may be null
     */
    public CancelClickListener(DialogHost dialogHost) {
        this.host = dialogHost;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // cancel() also fires any OnCancelListener set on the dialog, unlike dismiss().
        dialogInterface.cancel();
    }
}
