/*
 * Receives a loaded native ad for the download screen and either shows it in the placeholder or
 * destroys it. The fragment holds a single current ad in fragment.nativeAd. Any ad that is not
 * kept is destroyed so it does not stay alive.
 */
package app.ui.handlers;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

public class DownloadNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final DownloadFragment fragment;

    public DownloadNativeAdListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            // The ad may arrive after the screen has gone away, so the host activity's state is
            // checked first.
            boolean isDestroyed = fragment.getActivity() == null || fragment.getActivity().isDestroyed();
            if (isDestroyed || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getActivity().isChangingConfigurations()) {
                // When the activity is missing, destroyed, finishing or changing configuration,
                // both the new ad and any ad already held are destroyed.
                nativeAd.destroy();
                if (fragment.nativeAd != null) {
                    fragment.nativeAd.destroy();
                }

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();

        }

        try {
            // The new ad is attached only once the loader reports it has stopped loading; only
            // then is the previous ad destroyed. An ad that is not attached is destroyed at once.
            if (!fragment.adLoader.isLoading()) {
                if (fragment.nativeAd != null) {
                    fragment.nativeAd.destroy();
                }
                fragment.nativeAd = nativeAd;
                fragment.adContainer = fragment.getView().findViewById(R.id.fl_adplaceholder);
                // A new NativeAdView is inflated each time an ad is shown.
                fragment.nativeAdView = (NativeAdView) fragment.getLayoutInflater().inflate(R.layout.ad_simple_custom_template_small, null);
                DownloadFragment.populateNativeAd(fragment, fragment.adContainer, fragment.nativeAd);
                // The loading text is hidden only once an ad has been placed.
                fragment.loadingAdsText.setVisibility(View.GONE);
                fragment.adContainer.setVisibility(View.VISIBLE);
            } else {
                nativeAd.destroy();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
