package instagram.status.hd.images.video.downloader.fragment;

import app.adapter.StoryTrayAdapter;

/**
 * The story tray's click listener: StoryTrayAdapter reads the screen and its trays from here when
 * a tray is tapped.
 */
public class StoryClickHandler implements StoryTrayAdapter.StoryClickListener {

    public final StoryScreen screen;

    public StoryClickHandler(StoryScreen screen) {
        this.screen = screen;
    }
}
