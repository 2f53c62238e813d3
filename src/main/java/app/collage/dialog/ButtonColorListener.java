package app.collage.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import instagram.status.hd.images.video.downloader.R;

/**
 * Colors the dialog's buttons when it is shown.
 */
public class ButtonColorListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final Context context;

    /**
     * Instantiates a new Button color listener.
     *
     * @param dialog  dialog whose buttons are colored
     * @param context context used to resolve the colors
     */
    public ButtonColorListener(final AlertDialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Buttons exist only once the dialog is shown, so they are colored in onShow. Before that,
        // getButton returns null. Context.getColor needs API 23.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getColor(R.color.text_color));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getColor(R.color.menu_selected));
    }
}
