package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.FollowersListFromIntentActivity;
import instagram.status.hd.images.video.downloader.activity.StatisticsActivity;

/**
 * Opens the follower list with accounts the user follows that also follow back. The list is taken
 * at click time.
 */
public class FollowsMeBackClickListener implements View.OnClickListener {

    public final StatisticsActivity activity;

    public FollowsMeBackClickListener(StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity, FollowersListFromIntentActivity.class);
        intent.putExtra("title", "My Following - follows me back");
        intent.putExtra("list", activity.followingFollowedBack);

        activity.startActivity(intent);
    }
}
