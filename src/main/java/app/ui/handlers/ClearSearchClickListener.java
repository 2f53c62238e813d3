/*
 * Empties the story screen's URL field when the attached view is clicked, reaching the field
 * directly through the stored screen reference.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class ClearSearchClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public ClearSearchClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.urlEditText.setText("");
    }
}
