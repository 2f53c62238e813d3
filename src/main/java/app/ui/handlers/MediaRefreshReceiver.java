/*
 * Reloads the my-media screen whenever the broadcast it is registered for arrives.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import instagram.status.hd.images.video.downloader.fragment.MyMediaFragment;

public class MediaRefreshReceiver extends BroadcastReceiver {

    public final MyMediaFragment fragment;

    public MediaRefreshReceiver(MyMediaFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Neither the context nor the intent is read, so every broadcast that matches triggers a
        // full reload.
        fragment.loadMedia();
    }
}
