/*
 * Receives a loaded native ad for the story screen and either shows it in the ad placeholder or
 * destroys it. The activity's nativeAd field holds the ad on screen and is replaced only in the
 * display branch. When the activity is closing, both the new ad and the held ad are destroyed.
 */
package app.listener;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.StoryViewActivity;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {

    public final StoryViewActivity activity;

    public NativeAdLoadedListener(StoryViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNativeAdLoaded(final NativeAd nativeAd) {

        try {
            // isChangingConfigurations also counts, so an ad that arrives during a configuration
            // change is not placed into the old views.
            if (activity.isDestroyed() || activity.isFinishing() || activity.isChangingConfigurations()) {
                nativeAd.destroy();

                // The ad already held is released as well while the activity is going away.
                if (activity.nativeAd != null) {
                    activity.nativeAd.destroy();
                }

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            // The ad is shown only once the loader has finished loading, and only then is the
            // earlier ad destroyed. An ad that is not shown is destroyed at once.
            if (!activity.adLoader.isLoading()) {

                if (activity.nativeAd != null) {
                    activity.nativeAd.destroy();
                }
                activity.nativeAd = nativeAd;

                activity.adContainer = activity.findViewById(R.id.fl_adplaceholder);
                // A small ad template is inflated into adView, while populateNativeAd fills the
                // placeholder container from the stored ad.
                activity.adView = (NativeAdView) activity.getLayoutInflater()
                        .inflate(R.layout.ad_simple_custom_template_small, null);
                StoryViewActivity.populateNativeAd(activity, activity.adContainer, activity.nativeAd);

                activity.adContainer.setVisibility(View.VISIBLE);

                // The loading text is hidden only after an ad has been placed.
                activity.loadingAdsText.setVisibility(View.GONE);
            } else {
                nativeAd.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
