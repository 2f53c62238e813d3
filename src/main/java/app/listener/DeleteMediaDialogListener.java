/*
 * Handles the confirm button of the delete dialog on the status preview. It stops playback if the
 * current slide is a video, deletes the file and tells the media scanner it is gone. It then drops
 * the entry from the pager's list and either moves to a page or leaves the screen. Finally it logs
 * the action and broadcasts a deletion event. The current index lives in the preview's position
 * field, which the page-change listener also updates as the user swipes.
 */
package app.listener;

import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import app.constants.AppConstants;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.StatusDetail;

import java.io.File;

public class DeleteMediaDialogListener implements DialogInterface.OnClickListener {

    public final StatusDetail detail;

    public DeleteMediaDialogListener(StatusDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();

        // The page's view is found by a tag expected to equal the position, and the video lookup
        // below depends on that match.
        final View pageView = detail.binding.vpView.getRootView().findViewWithTag(detail.position);
        String filePath;

        if (detail.adapter.slides.get((detail.position)).isVideo()) {
            filePath = detail.adapter.slides.get(detail.position).getVideoUrl();

            VideoView videoView = pageView.findViewById(R.id.videoView);
            videoView.pause();
            videoView.stopPlayback();

        } else {

            filePath = detail.adapter.slides.get(detail.position).getImageUrl();
        }

        File fileToDelete = new File(filePath);

        MediaUtils.deleteFile(filePath);

        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(fileToDelete);

        detail.sendBroadcast(mediaScanIntent.setData(contentUri));

        MediaScannerConnection.scanFile(detail, new String[] { fileToDelete.toString() },
                new String[] { fileToDelete.getName() }, null);

        // When this was the only remaining item, the preview closes instead of updating the pager.
        if ((detail.fullViewModels.size() - 1) == 0) {
            detail.onBackPressed();
        }
        else {
            if (detail.position != 0) {

                // The index is stepped back only when it lies past the last index of the list.
                if (detail.position > (detail.fullViewModels.size() - 1)) {
                    detail.position--;
                }
            }

            detail.fullViewModels.remove(detail.position);

            detail.adapter.notifyDataSetChanged();

            detail.binding.vpView.setCurrentItem(detail.position);
        }

        // The isFromTools extra chooses both the screen names written to the log and which
        // deletion event is broadcast.
        MediaUtils.logDownloadEvent(detail,
                detail.getIntent().getExtras().containsKey("isFromTools") ? "My Media" : "Downloads",
                detail.getIntent().getExtras().containsKey("isFromTools")
                        ? "My Media -> Preview -> Delete" : "Downloads -> Preview -> Delete",
                "FeatureUsabilityEvent", "InSaveCustomEvents");

        detail.sendBroadcast(new Intent(detail.getIntent().getExtras().containsKey("isFromTools")
                ? AppConstants.TOOLS_MEDIA_DELETED_EVENT : AppConstants.DOWNLOADED_MEDIA_DELETED_EVENT));
    }
}
