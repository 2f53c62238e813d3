/*
 * Toggles the navigation drawer of the host MainActivity when the story screen's menu view is
 * clicked; a host of another type or no host throws, and the exception is only printed.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class StoryMenuClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public StoryMenuClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        try {((MainActivity) screen.getActivity()).toggleDrawer();} catch (Exception e) {e.printStackTrace();}
    }
}
