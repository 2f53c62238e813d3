/*
 * Logs the message of each failed ad load at error level and otherwise keeps the default
 * AdListener behaviour, holding no state.
 */
package app.ui.handlers;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class AdLoadErrorListener extends AdListener {
    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.e("ERRRRRR: ", adError.getMessage());
    }

    public AdLoadErrorListener(StoryScreen screen) {
    	super();
    }
}
