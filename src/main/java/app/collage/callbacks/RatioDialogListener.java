/*
 * Applies the ratio picked in a dialog: the choice's index is saved under "ratio", copied to the
 * editor, and the layout is rebuilt from the current template.
 */
package app.collage.callbacks;

import android.content.DialogInterface;

public class RatioDialogListener implements DialogInterface.OnClickListener {

    public final CollageEditor activity;

    public RatioDialogListener(CollageEditor activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        // commit writes synchronously, so the stored value is in place before the rebuild.
        this.activity.preferences.edit().putInt("ratio", which).commit();
        this.activity.ratio = which;
        dialog.dismiss();
        this.activity.buildLayout(this.activity.currentTemplate);
    }
}
