/*
 * Handles the end of an interstitial loaded through AdManager.loadInterstitial, the same way
 * InterstitialFullScreenCallback does. Dismissal clears the cached ad and isShowingAd, then
 * reloads. A failure to show clears the same state without reloading.
 */
package app.util;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialFullScreenLogCallback extends FullScreenContentCallback {

    public InterstitialFullScreenLogCallback(InterstitialAdLoadCallback interstitialAdLoadCallback) {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        AdManager.interstitialAd = null;
        AdManager.isShowingAd = false;
        // Must follow the null assignment above, because loadInterstitial only loads when the slot
        // is empty.
        AdManager.loadInterstitial();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.interstitialAd = null;
        AdManager.isShowingAd = false;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
