package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.FollowersListFromIntentActivity;
import instagram.status.hd.images.video.downloader.activity.StatisticsActivity;

/**
 * Opens the follower list with the followers the user does not follow back. The list is read when
 * clicked.
 */
public class NotFollowBackClickListener implements View.OnClickListener {

    public final StatisticsActivity activity;

    public NotFollowBackClickListener(StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, FollowersListFromIntentActivity.class);
        intent.putExtra("title", "Followers I don't follow back");
        intent.putExtra("list", activity.followersNotFollowedBack);

        activity.startActivity(intent);        
    }
}
