/*
 * Opens PhotoGridActivity from the story screen on click, with no extras and no result expected.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.PhotoGridActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class StoryPhotoGridClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public StoryPhotoGridClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // The fragment must be attached, since getActivity() supplies the context.
        screen.startActivity(new Intent(screen.getActivity(), PhotoGridActivity.class));
    }
}
