/*
 * Keeps the status preview's position field in step with the pager and stops the video on the page
 * being left; only onPageSelected does any work.
 */
package app.listener;

import android.view.View;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.StatusDetail;

public class StatusPageChangeListener implements ViewPager.OnPageChangeListener {

    public final StatusDetail detail;

    public StatusPageChangeListener(StatusDetail detail) {
        this.detail = detail;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {

        try {
            // detail.position still holds the previous page at this point, because it is updated
            // only at the end; doing the update first would stop the newly selected page's video
            // instead.
            View pageView = detail.binding.vpView.getRootView().findViewWithTag(detail.position);

            VideoView videoView = pageView.findViewById(R.id.videoView);
            videoView.pause();
            videoView.stopPlayback();

        } catch (Exception e) {
            e.printStackTrace();
        }

        detail.position = position;
    }
}
