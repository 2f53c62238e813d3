/*
 * On click, hides the story screen's rate-us panel with GONE, so it no longer takes layout space.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class StoryRateLaterClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public StoryRateLaterClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        screen.rateUsLayout.setVisibility(View.GONE);
    }
}
