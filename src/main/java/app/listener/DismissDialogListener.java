/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed; the preview
 * activity passed to the constructor is not kept.
 */
package app.listener;

import android.content.DialogInterface;

import instagram.status.hd.images.video.downloader.activity.StatusDetail;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(StatusDetail detail) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

    }
}
