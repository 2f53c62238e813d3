/*
 * Shares the media item currently shown in StatusDetail. It logs a usage event first, then passes
 * that slide's video or image URL to BitmapUtils.shareFile with a matching MIME type.
 */
package app.listener;

import app.collage.dialog.BitmapUtils;
import android.view.View;

import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.activity.StatusDetail;

public final class StatusShareClickListener implements View.OnClickListener {

    public final StatusDetail statusDetail;

    public StatusShareClickListener(StatusDetail statusDetail) {
        this.statusDetail = statusDetail;
    }

    @Override
    public final void onClick(View view) {
        try {
            // Section and path depend only on whether the launching intent has an isFromTools
            // extra: present gives My Media, absent gives Downloads. If the intent has no extras,
            // getExtras is null and the catch ends the click before sharing.
            MediaUtils.logDownloadEvent(statusDetail,
                    statusDetail.getIntent().getExtras().containsKey("isFromTools") ? "My Media" : "Downloads",
                    statusDetail.getIntent().getExtras().containsKey("isFromTools") ? "My Media -> Preview -> Share" : "Downloads -> Preview -> Share",
                    "FeatureUsabilityEvent",
                    "InSaveCustomEvents");
            if (statusDetail.adapter.slides.get(statusDetail.position).isVideo()) {
                BitmapUtils.shareFile(
                        statusDetail.adapter.slides.get(statusDetail.position).getVideoUrl(),
                        statusDetail,
                        "video/*");
            } else {
                BitmapUtils.shareFile(
                        statusDetail.adapter.slides.get(statusDetail.position).getImageUrl(),
                        statusDetail,
                        "image/*");

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
