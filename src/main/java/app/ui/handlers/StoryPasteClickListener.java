/*
 * Forwards taps on a paste control to the story screen, which does the clipboard check itself. It
 * holds no state beyond that screen.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

/**
 * Each click runs the screen's checkClipboardUrl.
 */
public final class StoryPasteClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    @Override
    public final void onClick(View view) {
        screen.checkClipboardUrl();
    }

    public StoryPasteClickListener(StoryScreen screen) {
        this.screen = screen;
    }
}
