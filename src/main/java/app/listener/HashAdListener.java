/*
 * Ad listener for HashMainActivity that only logs load failures; the constructor ignores its
 * activity, and every other event keeps AdListener's default.
 */
package app.listener;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import instagram.status.hd.images.video.downloader.activity.HashMainActivity;

public class HashAdListener extends AdListener {

    public HashAdListener(HashMainActivity activity) {	
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        Log.e("ERRRRRR: ", adError.getMessage());
    }
}
