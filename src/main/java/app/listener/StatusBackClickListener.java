/*
 * Click handler for StatusDetail's back control; it defers to onBackPressed, so the activity's own
 * back behaviour decides what happens.
 */
package app.listener;

import android.view.View;

import instagram.status.hd.images.video.downloader.activity.StatusDetail;

public final class StatusBackClickListener implements View.OnClickListener {

    public final StatusDetail statusDetail;

    public StatusBackClickListener(StatusDetail statusDetail) {
        this.statusDetail = statusDetail;
    }

    @Override
    public final void onClick(View view) {
        statusDetail.onBackPressed();
    }
}
