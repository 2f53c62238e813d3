/*
 * Opens HashMainActivity from the story screen on click, using the screen's host activity as the
 * intent's context, passing no extras and requesting no result.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.HashMainActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class HashtagClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public HashtagClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.startActivity(new Intent(screen.getActivity(), HashMainActivity.class));
    }
}
