/*
 * Asks for confirmation before deleting the image shown in StatusDetail. Yes is handled by
 * DeleteMediaDialogListener, No by DismissDialogListener, and DialogColorListener styles the
 * dialog when it appears.
 */
package app.listener;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import instagram.status.hd.images.video.downloader.activity.StatusDetail;

public final class DeleteImageClickListener implements View.OnClickListener {

    public final StatusDetail statusDetail;

    public DeleteImageClickListener(StatusDetail statusDetail) {
        this.statusDetail = statusDetail;
    }

    @Override
    public final void onClick(View v) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(statusDetail);
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure you want to delete this image?");
            builder.setPositiveButton("Yes", new DeleteMediaDialogListener(statusDetail));
            builder.setNegativeButton("No", new DismissDialogListener(statusDetail));
            AlertDialog dialog = builder.create();
            // The show listener has to be attached before show(), since it fires as the dialog
            // appears.
            dialog.setOnShowListener(new DialogColorListener(statusDetail, dialog));
            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
