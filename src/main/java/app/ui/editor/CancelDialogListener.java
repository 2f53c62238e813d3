/*
 * Dismisses the dialog on any button press; the PreviewActivity passed to the constructor is not
 * kept.
 */
package app.ui.editor;

import android.content.DialogInterface;

import instagram.status.hd.images.video.downloader.collage.PreviewActivity;

public class CancelDialogListener implements DialogInterface.OnClickListener {
    
    public CancelDialogListener(PreviewActivity activity) {
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
