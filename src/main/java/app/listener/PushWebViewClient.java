/*
 * Routes link taps in PushNotificationActivity's WebView: market-scheme links go to
 * openExternalUrl, and other URLs become the activity's url and load in the same view.
 */
package app.listener;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.activity.PushNotificationActivity;

public class PushWebViewClient extends WebViewClient {

    public final PushNotificationActivity activity;

    public PushWebViewClient(PushNotificationActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest webRequest) {
        return super.shouldInterceptRequest(view, webRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (Uri.parse(url).getScheme().equals("market")) {
                PushNotificationActivity.openExternalUrl(activity, view, url);
            } else {
                // The URL is stored even when offline, so a later pull-to-refresh loads this page.
                activity.url = url;
                if (MediaUtils.isNetworkConnected(activity))
                    view.loadUrl(activity.url);
                else {
                    MediaUtils.showToast(activity, "No internet connection");
                    activity.swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returning true means this method has handled the URL, so the WebView never navigates by
        // itself, even after an exception.
        return true;
    }
}
