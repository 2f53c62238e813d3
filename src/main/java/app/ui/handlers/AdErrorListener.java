/*
 * Ad listener that logs the message of each failed ad load.
 */
package app.ui.handlers;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

public class AdErrorListener extends AdListener {
    public AdErrorListener(DownloadFragment fragment) {
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error)
    {
        // Logged at error level; the listener changes no other state.
        Log.e("ERRRRRR: ",error.getMessage());
    }
}
