/*
 * Reacts to an app-open ad leaving the screen. On dismissal it drops the used ad. On dismissal or
 * show failure it ends the ad flow through AdManager.onAdFlowFinished and clears isShowingAd.
 */
package app.util;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenFullScreenCallback extends FullScreenContentCallback {

    public AppOpenFullScreenCallback(AppOpenLoadCallback appOpenLoadCallback) {
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // Cleared so showAppOpen finds no ad until AppOpenLoadCallback stores a new one.
        AdManager.appOpenAd = null;
        AdManager.onAdFlowFinished();
        AdManager.isShowingAd = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        AdManager.onAdFlowFinished();
        AdManager.isShowingAd = false;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent();
    }
}
