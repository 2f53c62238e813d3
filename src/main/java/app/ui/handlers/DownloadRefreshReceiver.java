/*
 * Reloads the download screen's file list whenever the broadcast it is registered for arrives.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

public class DownloadRefreshReceiver extends BroadcastReceiver {

    public final DownloadFragment fragment;

    public DownloadRefreshReceiver(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The context and intent are not read, so any intent that matches the registration
        // triggers a reload.
        fragment.loadFiles();
    }
}
