/*
 * Handles the end of an interstitial loaded in AdManager's static block. Dismissal clears the
 * cached ad and isShowingAd, then calls loadInterstitial, which finds the slot empty and loads a
 * replacement. A failure to show clears the same state but does not reload; the next
 * showInterstitial call starts the load.
 */
package app.util;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialFullScreenCallback extends FullScreenContentCallback {

    public InterstitialFullScreenCallback(InterstitialAdLoadCallback interstitialAdLoadCallback) {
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
