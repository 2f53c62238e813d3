/*
 * Opens SearchUserActivity from the story screen for a result under request code 1000.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.SearchUserActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class StorySearchUserClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public StorySearchUserClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    /**
     * Requires the fragment to be attached, since getActivity() supplies the intent's context.
     */
    @Override
    public void onClick(View v) {
        // Uses the same request code 1000 as the statistics and collage launches.
        screen.startActivityForResult(new Intent(screen.getActivity(), SearchUserActivity.class), 1000);
    }
}
