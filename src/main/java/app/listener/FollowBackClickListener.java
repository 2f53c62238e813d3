/*
 * Opens the shared follower-list screen with the statistics activity's followersFollowedBack list
 * and a matching title. The list is read when the click happens, so the screen gets whatever the
 * activity holds at that moment.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.FollowersListFromIntentActivity;
import instagram.status.hd.images.video.downloader.activity.StatisticsActivity;

public class FollowBackClickListener implements View.OnClickListener {

    public final StatisticsActivity activity;

    public FollowBackClickListener(StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity, FollowersListFromIntentActivity.class);
        intent.putExtra("title", "Followers I follow back");
        intent.putExtra("list", activity.followersFollowedBack);

        activity.startActivity(intent);
    }
}
