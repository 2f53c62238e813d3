/*
 * Runnable that calls SplashActivity.openNextScreen when run, with no checks or error handling
 * around it.
 */
package app.listener;

import instagram.status.hd.images.video.downloader.activity.SplashActivity;

public final class SplashStartRunnable implements Runnable {

    public final SplashActivity activity;

    public SplashStartRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.openNextScreen();
    }
}
