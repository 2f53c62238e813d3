/*
 * Shows the web page named by the "url" intent extra in a WebView, inside a pull-to-refresh layout
 * whose spinner is turned on when a load starts. openExternalUrl hands a link to another app
 * through ACTION_VIEW and marks the activity, so onResume closes it when the user comes back. If
 * no app can take the link, a Play Store web address is built from the link and loaded here
 * instead. Going back from a screen that is the root of its task opens MainActivity in a new task.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.PushRefreshListener;
import app.listener.PushWebChromeClient;
import app.listener.PushWebViewClient;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

public class PushNotificationActivity extends AppCompatActivity {
    /**
     * Set once a link has been handed off, and read in onResume.
     */
    public boolean openedExternally = false;
    public SwipeRefreshLayout swipeRefresh;
    public WebView webView;
    public String url = "";


    /**
     * Loading is stopped and history cleared before the handoff, so the WebView keeps no back
     * history behind it.
     */
    public static void openExternalUrl(PushNotificationActivity activity, WebView webView, String linkUrl) {

        try {
            webView.stopLoading();
            webView.clearHistory();
            activity.openedExternally = true;
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(linkUrl));
                Activity context = (Activity) webView.getContext();
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse(linkUrl);
                activity.url = "http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery();
                if (MediaUtils.isNetworkConnected(activity)) {
                    webView.loadUrl(activity.url);
                } else {
                    MediaUtils.showToast(activity,"No internet connection");
                    activity.swipeRefresh.setRefreshing(false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // This runs only when this activity is the root of its task. Otherwise back simply
            // returns to the screen beneath it.
            if (isTaskRoot()) {
                Intent intent = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Window window = getWindow();
        window.setNavigationBarColor(getColor(R.color.background_new));
        window.setStatusBarColor(getColor(R.color.background_new));
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // The light-bar flags draw dark icons over the bar colours set above.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        setContentView(R.layout.activity_pushnotification);

        // getStringExtra returns null when the extra is missing.
        url = getIntent().getStringExtra("url");
        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        swipeRefresh.setOnRefreshListener(new PushRefreshListener(this));
        webView = findViewById(R.id.webView);
        // JavaScript, DOM storage and multiple windows are turned on, while file access and access
        // from file URLs are turned off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.setWebChromeClient(new PushWebChromeClient(this));
        webView.setWebViewClient(new PushWebViewClient(this));
        // The spinner is turned on before loading. With no connection, nothing loads and a toast
        // shows instead.
        if (MediaUtils.isNetworkConnected(this)) {
            swipeRefresh.setRefreshing(true);
            webView.loadUrl(url);
        } else {
            MediaUtils.showToast(this,"No internet connection");
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the user returns from the app that received a link, this screen closes itself
        // through the back path, which may open MainActivity.
        if (openedExternally) {
            onBackPressed();
        }
    }
}
