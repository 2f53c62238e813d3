package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.FollowersListFromIntentActivity;
import instagram.status.hd.images.video.downloader.activity.StatisticsActivity;

/**
 * Opens the follower list with accounts the user follows that do not follow back. The list is read
 * at click time.
 */
public class NotFollowingMeClickListener implements View.OnClickListener {

    public final StatisticsActivity activity;

    public NotFollowingMeClickListener(StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent intent = new Intent(activity, FollowersListFromIntentActivity.class);
        intent.putExtra("title", "My Following - doesn't follow me back");
        intent.putExtra("list", activity.followingNotFollowedBack);

        activity.startActivity(intent);        
    }
}
