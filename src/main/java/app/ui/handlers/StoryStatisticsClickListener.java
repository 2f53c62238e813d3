package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.StatisticsActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class StoryStatisticsClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public StoryStatisticsClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Request code 1000 is shared with the search and collage launches, so the result code alone
        // does not tell them apart.
        screen.startActivityForResult(new Intent(screen.getActivity(), StatisticsActivity.class), 1000);
    }
}
