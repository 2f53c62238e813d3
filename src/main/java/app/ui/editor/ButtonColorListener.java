/*
 * Colors an AlertDialog's buttons once it is shown: the negative button gets text_color and the
 * positive button gets menu_selected, both read through the PreviewActivity.
 */
package app.ui.editor;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.PreviewActivity;

public class ButtonColorListener implements DialogInterface.OnShowListener {
    
    public final PreviewActivity activity;
    public final AlertDialog dialog;
    
    public ButtonColorListener(PreviewActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }
    
    @Override
    public void onShow(DialogInterface dialogInterface) {
        // Done in onShow because the dialog's buttons can be looked up only after the dialog has
        // been shown.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(
                activity.getColor(R.color.text_color)
        );
        
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(
                activity.getColor(R.color.menu_selected)
        );
    }
}
