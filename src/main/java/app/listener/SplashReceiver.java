/*
 * Broadcast receiver for SplashActivity: an AD_DISMISSED_EVENT action moves on to the next screen,
 * and any other action retries showing the app-open ad.
 */
package app.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.constants.AppConstants;
import app.util.AdManager;
import instagram.status.hd.images.video.downloader.activity.SplashActivity;

public class SplashReceiver extends BroadcastReceiver {

    public final SplashActivity activity;

    public SplashReceiver(SplashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(AppConstants.AD_DISMISSED_EVENT)) {
            // Pending navigation is cancelled first so a previously scheduled navigation does not
            // also run alongside this one.
            activity.cancelPendingNavigation();
            activity.openNextScreen();
        } else {
            try {
                activity.cancelPendingNavigation();
                AdManager.showAppOpen(activity, new SplashCallback(activity));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
