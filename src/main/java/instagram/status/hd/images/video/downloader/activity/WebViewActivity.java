/*
 * Shows one web page in a WebView with a title bar, a back button and pull-to-refresh. onCreate
 * reads the URL and Title extras. It forces dark rendering when the "NightMode" preference is
 * "yes", then calls loadUrl, and each refresh gesture calls loadUrl again with the same url. The
 * swipe spinner doubles as the page-load indicator: the chrome client clears it at full progress,
 * and both loadUrl and the link handler clear it when there is no network. Tapped links stay
 * inside this WebView through UrlLoadingClient.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.util.AppPreferences;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

public class WebViewActivity extends AppCompatActivity {

    public TextView titleView;
    public SwipeRefreshLayout swipeRefresh;
    public WebView webView;
    /**
     * The empty default is overwritten in onCreate by getStringExtra, which yields null when the
     * "Title" extra is absent.
     */
    public String title = "";
    public String url;
    public ImageView backButton;

    /**
     * Installs new client objects and reapplies settings on every call, including each refresh.
     * The swipeRefresh and webView fields must already be assigned, which onCreate does before the
     * first call.
     */
    public void loadUrl(String urlNew) {
        webView.setWebViewClient(new UrlLoadingClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The spinner shows for any progress below 100 and hides only at exactly 100. For
                // example, 40 sets refreshing to true and 100 sets it to false.
                if (newProgress == 100)
                    swipeRefresh.setRefreshing(false);
                else
                    swipeRefresh.setRefreshing(true);
            }
        });

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // When offline nothing is loaded and the current page stays. The spinner is stopped here
        // because onCreate and the refresh gesture have already turned it on.
        if (MediaUtils.isNetworkConnected(WebViewActivity.this)) {
            webView.loadUrl(urlNew);
        } else {
            MediaUtils.showToast(WebViewActivity.this, "No internet connection");
            swipeRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_webview);
        url = getIntent().getStringExtra("URL");
        title = getIntent().getStringExtra("Title");
        titleView = findViewById(R.id.tvTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(title);

        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipeRefresh = findViewById(R.id.swipeRefreshLayout);
        webView = (WebView) findViewById(R.id.webView);
        try {
            // The "" default makes a missing key count as not night mode. The catch keeps any
            // failure in the dark-mode setup from stopping the page load below.
            if (AppPreferences.getInstance().prefs.getString("NightMode", "").equals("yes")) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                }
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    // With this strategy the WebView darkens the page itself rather than relying
                    // on the page's own dark styling. Each setting is applied only when the
                    // installed WebView reports support for it.
                    WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), WebSettingsCompat.DARK_STRATEGY_USER_AGENT_DARKENING_ONLY);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The spinner is turned on before the first load so it is visible from the start. The
        // chrome client then clears it when progress reaches 100.
        swipeRefresh.setRefreshing(true);
        loadUrl(url);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadUrl(url);
            }
        });
    }

    /**
     * Returns true after starting the load itself, so the WebView does not also handle the
     * navigation. When offline the tapped link is dropped and the current page stays.
     */
    public class UrlLoadingClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String urlNewString) {

            if (MediaUtils.isNetworkConnected(WebViewActivity.this)) {
                view.loadUrl(urlNewString);
            } else {
                MediaUtils.showToast(WebViewActivity.this, "No internet connection");
                swipeRefresh.setRefreshing(false);
            }

            return true;
        }
    }

}
