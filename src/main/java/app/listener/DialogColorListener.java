/*
 * Colours an alert dialog's buttons once it is shown, using the preview activity's colour
 * resources. The negative button gets the normal text colour and the positive one the
 * selected-menu colour.
 */
package app.listener;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.StatusDetail;

public class DialogColorListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;
    public final StatusDetail detail;

    public DialogColorListener(StatusDetail detail, AlertDialog dialog) {
        this.detail = detail;
        this.dialog = dialog;
    }

    @Override
    public void onShow(DialogInterface dlg) {

        // AlertDialog buttons exist only after the dialog is shown, which is why this runs in
        // onShow.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(detail.getColor(R.color.text_color));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(detail.getColor(R.color.menu_selected));

    }
}
