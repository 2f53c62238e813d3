package app.ui.handlers;

import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class NativeAdLoadedListener implements NativeAd.OnNativeAdLoadedListener {
    public final StoryScreen screen;

    public NativeAdLoadedListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        try {
            // Discard the ad if the host activity is gone or going away
            if ((screen.getActivity() == null ? true : screen.getActivity().isDestroyed()) || screen.getActivity() == null || screen.getActivity().isFinishing() || screen.getActivity().isChangingConfigurations()) {
                // Neither the new ad nor the one already held will be shown, so both are
                // destroyed.
                nativeAd.destroy();
                if (screen.nativeAd == null) {} else {screen.nativeAd.destroy();}
                return;
            }
        }catch (Exception e) {e.printStackTrace();}
        try {
            // The ad is stored and shown only after the loader has finished loading, and only
            // then is the previous ad destroyed. An ad that is not shown is destroyed at once.
            if (!screen.adLoader.isLoading()) {
                if (screen.nativeAd == null) {} else {screen.nativeAd.destroy();}
                screen.nativeAd = nativeAd;
                // Needs the fragment's view. If getView() is null, the exception is caught and no
                // ad is shown.
                screen.adContainer = screen.getView().findViewById(R.id.fl_adplaceholder);
                screen.nativeAdView = (NativeAdView) screen.getLayoutInflater().inflate(R.layout.ad_simple_custom_template_small, null);
                StoryScreen.populateNativeAd(screen, screen.adContainer, screen.nativeAd);
                screen.adContainer.setVisibility(View.VISIBLE);
            } else {
                nativeAd.destroy();
            }
        }catch (Exception e) {e.printStackTrace();}
    }
}
