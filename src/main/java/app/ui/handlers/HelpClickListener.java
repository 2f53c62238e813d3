/*
 * Starts HelpActivity from the story screen when the view is clicked, with the screen's host
 * activity as context, no extras and no result expected back.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.HelpActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class HelpClickListener implements View.OnClickListener {

    public final StoryScreen screen;

    public HelpClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(screen.getActivity(), HelpActivity.class);
        screen.startActivity(intent);
    }
}
