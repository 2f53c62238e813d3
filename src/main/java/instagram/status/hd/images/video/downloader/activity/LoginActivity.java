/*
 * Opens the login page in a full-screen WebView with the toolbar hidden. The WebView runs
 * JavaScript and DOM storage, accepts cookies including third-party ones, blocks file-URL access,
 * and allows popup windows. When the "NightMode" preference is "yes", dark rendering is forced
 * wherever the WebView supports it. Page events go to LoginChromeClient and LoginWebViewClient. A
 * file-chooser result coming back under request code 100 is handed to fileCallback.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import app.constants.AppConstants;
import app.listener.LoginChromeClient;
import app.listener.LoginWebViewClient;
import app.util.AppPreferences;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

public class LoginActivity extends AppCompatActivity {

    public WebView webView;
    /**
     * CookieManager.getInstance() returns the process-wide cookie store, so cookies set by the
     * login page are shared with every WebView in the app.
     */
    public CookieManager cookieManager = CookieManager.getInstance();
    public Toolbar mToolbar;
    public String url;
    /**
     * Pending file-chooser callback; it is left null when no chooser is open, and results for
     * request code 100 are only delivered while it is set.
     */
    public ValueCallback<Uri[]> fileCallback;

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 100) {
            if (null == fileCallback) return;
            fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
            // Cleared after delivery because a WebView file-chooser callback may be answered only
            // once; a later result with no pending callback returns early.
            fileCallback = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @SuppressLint({"setJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_webview);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setVisibility(View.GONE);
        cookieManager.setAcceptCookie(true);

        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        // Compatibility mode lets an HTTPS page load some insecure subresources instead of
        // blocking all of them.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);

        try {
            String nightMode = AppPreferences.getInstance().preferences.getStringValue("NightMode", "");
            // An unset preference defaults to "", so dark mode stays off unless the value is
            // exactly "yes".
            if(nightMode.equals("yes")) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                }
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    // User-agent darkening only means the WebView darkens the page itself and
                    // ignores any dark theme the page declares.
                    WebSettingsCompat.setForceDarkStrategy(webView.getSettings(), WebSettingsCompat.DARK_STRATEGY_USER_AGENT_DARKENING_ONLY);
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        webView.loadUrl(AppConstants.LOGIN_URL);
        LoginChromeClient client = new LoginChromeClient(this);
        webView.setWebChromeClient(client);
        webView.setWebViewClient(new LoginWebViewClient(this));
        // Third-party cookies are switched on per WebView, so this applies only to webView.
        cookieManager.setAcceptThirdPartyCookies(webView,true);
    }
}
