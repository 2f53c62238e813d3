/*
 * Keeps the app's ad state in static fields shared with the load and full-screen callback classes:
 * the loaded app-open and interstitial ads, whether one is on screen, and the callback of the
 * current app-open flow. The static block initializes the ads SDK and starts the first
 * interstitial load when the class is first used. showInterstitial and showAppOpen both skip the
 * ad when the isPurchased preference is set or the activity or app state rules it out. App-open
 * dismissal, show failure and load failure all end in onAdFlowFinished.
 */
package app.util;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import app.constants.AppConstants;
import app.listener.SplashCallback;

import instagram.status.hd.images.video.downloader.AppController;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.utils.ActivityManager;

public class AdManager {

    /**
     * Set by AppOpenLoadCallback when an app-open ad loads and cleared on dismissal; null means
     * there is nothing to show.
     */
    public static AppOpenAd appOpenAd;
    /**
     * The single cached interstitial; it is nulled on load failure, dismissal or show failure,
     * which is what lets loadInterstitial start a new load.
     */
    public static InterstitialAd interstitialAd;

    /**
     * True from the show() call until a full-screen callback clears it; while it is set, neither
     * show method puts up another ad.
     */
    public static boolean isShowingAd;
    public static boolean pendingShow;
    public static Activity currentActivity;
    /**
     * The callback from the latest showAppOpen call; onAdFlowFinished treats non-null as the
     * splash flow and null as any other screen.
     */
    public static AdCallback callback;

    /**
     * Has no methods; the shown code casts it to SplashCallback before use.
     */
    public interface AdCallback {
    }

    /**
     * With a callback, the splash activity moves to its next screen, but only while its
     * startReceiver is set. With no callback, AD_DISMISSED_EVENT is broadcast app-wide so
     * registered receivers learn the ad flow ended.
     */
    public static void onAdFlowFinished() {
        if (callback != null) {
            SplashCallback spcal = (SplashCallback) callback;
            if (spcal.activity.startReceiver != null)
                spcal.activity.openNextScreen();
        } else {
            AppController.appContext.sendBroadcast(new Intent(AppConstants.AD_DISMISSED_EVENT));
        }
    }

    static {
        // Runs once when the class loads. This load has no isPurchased check, unlike the one in
        // loadInterstitial.
        MobileAds.initialize(AppController.appContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                initializationStatus.toString();
            }
        });

        InterstitialAd.load(AppController.appContext, AppController.appContext.getResources().getString(R.string.admob_interstitial1), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                interstitialAd = ad;
                // The full-screen callback attached here is what later clears the slot and reloads
                // after dismissal.
                interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenCallback(this));
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                interstitialAd = null;
            }
        });
    }

    /**
     * Starts a load only for a user who has not purchased and when no interstitial is cached.
     * Loading is asynchronous, so the return value is the ad cached at call time, and null right
     * after this call starts a load.
     */
    public static InterstitialAd loadInterstitial() {
        if (!AppPreferences.getInstance().getBoolean("isPurchased") && interstitialAd == null) {
            InterstitialAd.load(AppController.appContext, AppController.appContext.getResources().getString(R.string.admob_interstitial1), new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
                @Override
                public void onAdLoaded(@NonNull InterstitialAd ad) {
                    interstitialAd = ad;
                    // Ads loaded here get InterstitialFullScreenLogCallback, which also clears the
                    // slot and reloads on dismissal.
                    interstitialAd.setFullScreenContentCallback(new InterstitialFullScreenLogCallback(this));
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    String errorMessage = loadAdError.getMessage();
                    interstitialAd = null;
                }
            });
        }
        return interstitialAd;
    }

    /**
     * Shows the ad only if the user has not purchased, an ad is cached, none is showing, the
     * activity is not finishing and the app is in the foreground. A missing ad triggers a load
     * instead; other refusals do nothing. Example: a call while an app-open ad is on screen finds
     * isShowingAd true and a non-null interstitialAd, so it neither shows nor loads.
     */
    public static void showInterstitial(Activity activity) {
        try {
            pendingShow = false;
            if (!AppPreferences.getInstance().getBoolean("isPurchased") && interstitialAd != null && !isShowingAd && !activity.isFinishing() && ActivityManager.isForeground) {
                // Set before show() so the flag is already true when a full-screen callback fires
                // or another show call arrives.
                isShowingAd = true;
                interstitialAd.show(activity);
            } else if (interstitialAd == null) {
                loadInterstitial();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the callback first so the full-screen callbacks reach it through onAdFlowFinished.
     * When the ad is ruled out, the splash goes straight to its next screen if startReceiver is
     * set. With a null callback, this skip path does nothing and sends no broadcast.
     */
    public static void showAppOpen(Activity activity, AdCallback adCallback) {
        try {
            callback = adCallback;
            // The activity == null test comes before activity.isFinishing(), so a null activity
            // takes the skip path instead of throwing.
            if (AppPreferences.getInstance().getBoolean("isPurchased") || appOpenAd == null || activity == null || activity.isFinishing() || isShowingAd || !ActivityManager.isForeground) {
                if (callback != null) {
                    SplashCallback spcal = (SplashCallback) callback;
                    if (spcal.activity.startReceiver != null) {
                        spcal.activity.openNextScreen();
                    }
                }
            } else {
                isShowingAd = true;
                appOpenAd.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
