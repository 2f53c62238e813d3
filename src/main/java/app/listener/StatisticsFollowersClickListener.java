/*
 * Opens FollowersListActivity from StatisticsActivity with an explicit intent that carries no
 * extras and expects no result.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.FollowersListActivity;
import instagram.status.hd.images.video.downloader.activity.StatisticsActivity;

public class StatisticsFollowersClickListener implements View.OnClickListener {

    public final StatisticsActivity activity;

    public StatisticsFollowersClickListener(StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // StatisticsActivity stays on the back stack beneath the list.
        activity.startActivity(new Intent(activity,
                        FollowersListActivity.class));
    }
}
