/*
 * Closes the navigation drawer if it is open and then shows the rate dialog through the shared
 * media helper.
 */
package app.listener;

import android.view.View;

import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public class RateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public RateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        MainActivity.closeDrawerIfOpen(activity);

        MediaUtils.showRateDialog(activity);
    }
}
