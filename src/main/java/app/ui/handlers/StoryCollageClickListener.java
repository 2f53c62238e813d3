/*
 * Opens the collage home activity from the story screen and asks for a result, which comes back to
 * the screen under the shared request code.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.collage.MainActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

/**
 * Request code 1000 is shared with the statistics and search launches.
 */
public class StoryCollageClickListener implements View.OnClickListener {

    public final StoryScreen screen;

    public StoryCollageClickListener(StoryScreen screen) {
        this.screen = screen;
    }


    @Override
    public void onClick(View v) {
        // startActivityForResult is called on the screen itself rather than on its activity, so
        // the screen is the one that receives the result.
        screen.startActivityForResult(new Intent(screen.getActivity(), MainActivity.class), 1000);
    }
}
