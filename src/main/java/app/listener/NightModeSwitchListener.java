/*
 * Applies the night-mode switch after shutting the drawer. The change is posted 200 ms later on a
 * Handler bound to the current thread's looper, so the drawer starts closing before the mode
 * changes.
 */
package app.listener;

import android.os.Handler;
import android.widget.CompoundButton;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public class NightModeSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public final MainActivity activity;

    public NightModeSwitchListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, final boolean nightMode) {
        MainActivity.closeDrawerIfOpen(activity);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The final parameter carries the value the switch had when it was toggled into
                // the delayed call.
                activity.setNightModeEnabled(nightMode);
            }
        }, 200);

    }
}
