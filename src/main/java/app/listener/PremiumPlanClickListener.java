/*
 * Closes the navigation drawer if it is open and then starts the premium plan screen, so the
 * drawer is shut before the new screen appears.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.activity.PremiumPlan;

public class PremiumPlanClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PremiumPlanClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        MainActivity.closeDrawerIfOpen(activity);

        Intent intent = new Intent(activity, PremiumPlan.class);
        activity.startActivity(intent);
    }
}
