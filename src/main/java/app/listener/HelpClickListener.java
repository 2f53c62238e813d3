/*
 * Closes the navigation drawer if it is open and then starts the help screen, so the drawer is
 * shut before the new screen comes up.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.HelpActivity;
import instagram.status.hd.images.video.downloader.activity.MainActivity;

public class HelpClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public HelpClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        MainActivity.closeDrawerIfOpen(activity);

        Intent intent = new Intent(activity, HelpActivity.class);
        activity.startActivity(intent);
    }
}
