/*
 * Click handler that makes StatisticsActivity's back control act like the back key, so any back
 * handling the activity overrides applies too.
 */
package app.listener;

import android.view.View;

import instagram.status.hd.images.video.downloader.activity.StatisticsActivity;

public class StatisticsBackClickListener implements View.OnClickListener {

    public final StatisticsActivity activity;

    public StatisticsBackClickListener(StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
