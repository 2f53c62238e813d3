/*
 * Deletes the previewed file when the confirm button is pressed. It then logs a usage event, asks
 * the media scanner to rescan the path both by broadcast and through MediaScannerConnection, and
 * leaves the PreviewActivity through onBackPressed. If the file no longer exists, the dialog is
 * only dismissed.
 */
package app.ui.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;

import instagram.status.hd.images.video.downloader.collage.PreviewActivity;

import app.util.MediaUtils;

import java.io.File;

public class DeleteConfirmListener implements DialogInterface.OnClickListener {
    
    public final PreviewActivity activity;
    public final File file;
    
    public DeleteConfirmListener(PreviewActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        
        if (file.exists()) {
            file.delete();
            
            MediaUtils.logDownloadEvent(
                    activity,
                    "Collage Maker Tool",
                    "Collage Maker -> My Creation -> Delete",
                    "FeatureUsabilityEvent",
                    "InSaveCustomEvents"
            );
            
            // The rescan lets media stores drop their entry for the deleted path.
            activity.sendBroadcast(new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                    Uri.fromFile(file)
            ));
            
            MediaScannerConnection.scanFile(
                    activity,
                    new String[]{file.toString()},
                    new String[]{file.getName()},
                    null
            );
            
            // Runs only when the file existed, so the preview stays open otherwise.
            activity.onBackPressed();
        }
    }
}
