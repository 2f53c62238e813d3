/*
 * Ties PushNotificationActivity's swipe-refresh spinner to the WebView's load progress; console
 * messages keep the default handling.
 */
package app.listener;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import instagram.status.hd.images.video.downloader.activity.PushNotificationActivity;

public class PushWebChromeClient extends WebChromeClient {

    public final PushNotificationActivity activity;

    public PushWebChromeClient(PushNotificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onProgressChanged(WebView webview, int progress) {
        // Any value below 100, including 0, keeps the spinner showing; only a complete load hides
        // it.
        if (progress == 100) {
            activity.swipeRefresh.setRefreshing(false);
        } else {
            activity.swipeRefresh.setRefreshing(true);
        }
    }
}
