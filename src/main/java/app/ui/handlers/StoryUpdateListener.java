/*
 * Adapts the UpdateListener callback to the story screen, so each onUpdate call runs the screen's
 * clearClipboardAndDownload.
 */
package app.ui.handlers;

import app.util.UpdateListener;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class StoryUpdateListener implements UpdateListener {
    public final StoryScreen screen;

    public StoryUpdateListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onUpdate() {
        screen.clearClipboardAndDownload();
    }
}
