/*
 * Reloads PushNotificationActivity's WebView at activity.url on swipe-to-refresh, but only while
 * MediaUtils reports a network connection.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.activity.PushNotificationActivity;

public class PushRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final PushNotificationActivity activity;

    public PushRefreshListener(PushNotificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        if (MediaUtils.isNetworkConnected(activity)) {
            // PushWebChromeClient turns this spinner off once page progress reaches 100.
            activity.swipeRefresh.setRefreshing(true);
            activity.webView.loadUrl(activity.url);
        } else {
            MediaUtils.showToast(activity, "No internet connection");
            // With no connection, no load follows that would clear the spinner, so it is stopped
            // here.
            activity.swipeRefresh.setRefreshing(false);
        }
    }
}
