/*
 * Receives the result of an app-open ad load. On success it stores the ad in AdManager, broadcasts
 * AD_LOADED_EVENT and attaches the full-screen callback. On failure it ends the ad flow at once,
 * so the splash screen moves on without an ad.
 */
package app.util;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import app.constants.AppConstants;

import instagram.status.hd.images.video.downloader.AppController;

public class AppOpenLoadCallback extends AppOpenAd.AppOpenAdLoadCallback {

    @Override
    public void onAdLoaded(@NonNull AppOpenAd ad) {
        super.onAdLoaded(ad);
        // Stored before the broadcast so receivers reacting to the event find the ad already set.
        AdManager.appOpenAd = ad;
        try {
            AppController.appContext.sendBroadcast(new Intent(AppConstants.AD_LOADED_EVENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdManager.appOpenAd.setFullScreenContentCallback(new AppOpenFullScreenCallback(this));
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        super.onAdFailedToLoad(loadAdError);
        loadAdError.getMessage();
        AdManager.onAdFlowFinished();
        AdManager.isShowingAd = false;
    }
}
