/*
 * Shows a freshly loaded native ad in HashMainActivity's fl_adplaceholder frame, destroying any ad
 * the activity held before. If the activity is destroyed, finishing or changing configuration, the
 * new ad and the stored one are destroyed instead, so neither outlives the screen. Exceptions in
 * either phase are only printed.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.HashMainActivity;

public class HashNativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final HashMainActivity activity;

    public HashNativeAdLoadedListener(HashMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(NativeAd ad) {
        // Show the ad.
        try {
            if ((activity == null ? true : activity.isDestroyed())
                    || activity == null
                    || activity.isFinishing()
                    || activity.isChangingConfigurations()) {
                ad.destroy();
                if (activity.nativeAd != null) {
                    activity.nativeAd.destroy();
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if (activity.nativeAd != null) {
                activity.nativeAd.destroy();
            }
            // While the loader is still loading, the method returns here without storing this ad.
            if (activity.adLoader.isLoading()) {
                return;
            }
            activity.nativeAd = ad;
            activity.adPlaceholder = activity.findViewById(R.id.fl_adplaceholder);
            activity.nativeAdView = (NativeAdView) activity.getLayoutInflater()
                    .inflate(R.layout.ad_simple_custom_template_new, null);
            // populateNativeAd reads activity.nativeAd, so it must be assigned before this call.
            HashMainActivity.populateNativeAd(activity, activity.adPlaceholder, activity.nativeAd);
            activity.loadingView.setVisibility(View.GONE);
            activity.adPlaceholder.setVisibility(View.VISIBLE);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }
}
