/*
 * Forwards each tap on a view to the story screen's download routine. It keeps only the screen it
 * was built with.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

/**
 * Each click runs validateAndDownload(false) on the story screen.
 */
public final class StoryDownloadClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    @Override
    public final void onClick(View view) {
        screen.validateAndDownload(false);
    }

    public StoryDownloadClickListener(StoryScreen screen) {
        this.screen = screen;
    }
}
