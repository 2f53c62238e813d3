/*
 * The AdManager.AdCallback handed to showAppOpen for SplashActivity; it declares no methods of its
 * own.
 */
package app.listener;

import app.util.AdManager;
import instagram.status.hd.images.video.downloader.activity.SplashActivity;

public class SplashCallback implements AdManager.AdCallback {

    public final SplashActivity activity;

    public SplashCallback(SplashActivity activity) {
        this.activity = activity;
    }
}
