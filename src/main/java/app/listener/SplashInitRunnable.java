/*
 * When run, cancels SplashActivity's pending navigation, then asks AdManager to show an app-open
 * ad with a SplashCallback; exceptions are only printed.
 */
package app.listener;

import app.util.AdManager;
import instagram.status.hd.images.video.downloader.activity.SplashActivity;

public final class SplashInitRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashInitRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            activity.cancelPendingNavigation();
            AdManager.showAppOpen(activity, new SplashCallback(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
