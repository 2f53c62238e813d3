package app.ui.handlers;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

/**
 * Receives a loaded native ad. It shows the ad in the fragment's placeholder, or destroys it when
 * the host activity is going away.
 */
public class DownloadNativeAdListener implements NativeAd.OnNativeAdLoadedListener {

    public final DownloadFragment fragment;

    public DownloadNativeAdListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            boolean isDestroyed = fragment.getActivity() == null || fragment.getActivity().isDestroyed();
            // An ad that arrives while the activity is missing, destroyed, finishing or being
            // recreated is destroyed at once. Any ad the fragment still holds is destroyed with
            // it.
            if (isDestroyed || fragment.getActivity() == null || fragment.getActivity().isFinishing() || fragment.getActivity().isChangingConfigurations()) {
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
            // The previous ad is destroyed before the loading check, so it is released even when
            // the new ad is not attached below.
            if (fragment.nativeAd != null) {
                fragment.nativeAd.destroy();
            }
            // The new ad is attached only once the loader reports it has stopped loading.
            if (!fragment.adLoader.isLoading()) {
                fragment.nativeAd = nativeAd;
                fragment.adContainer = fragment.getView().findViewById(R.id.fl_adplaceholder);
                fragment.nativeAdView = (NativeAdView) fragment.getLayoutInflater().inflate(R.layout.ad_simple_custom_template_small, null);
                DownloadFragment.populateNativeAd(fragment, fragment.adContainer, fragment.nativeAd);
                fragment.loadingAdsText.setVisibility(View.GONE);
                fragment.adContainer.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
