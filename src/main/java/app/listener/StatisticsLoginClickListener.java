/*
 * Starts LoginActivity from StatisticsActivity on click and waits for a result.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.LoginActivity;
import instagram.status.hd.images.video.downloader.activity.StatisticsActivity;

public class StatisticsLoginClickListener implements View.OnClickListener {

    public final StatisticsActivity activity;

    public StatisticsLoginClickListener(StatisticsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Request code 1000 is what StatisticsActivity receives when the login screen returns.
        activity.startActivityForResult(new Intent(activity,
                        LoginActivity.class),
                1000);
    }
}
