/*
 * Ad listener for the story screen that overrides only load failures, where it reads the error
 * message and takes no other action; every other event keeps the base class behaviour.
 */
package app.listener;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import instagram.status.hd.images.video.downloader.activity.StoryViewActivity;

public class StoryAdListener extends AdListener {

    public StoryAdListener(StoryViewActivity activity) {
    }

    @Override
    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
        loadAdError.getMessage();
    }
}
