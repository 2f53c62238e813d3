/*
 * Watches the login WebView and, once a finished page carries session, csrf and user-id cookies,
 * records the account and closes the login screen with RESULT_OK. If the user id is already
 * stored, that entry in the account list is updated in place; otherwise a new entry is appended.
 * The list is then written back, and the same values are also saved as the current session under
 * single keys. Link clicks stay inside the WebView, after the cookies for the target host are run
 * through a cookie spec.
 */
package app.listener;

import app.storage.SharedPrefs;
import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.model.Account;
import app.util.AppPreferences;
import app.util.MediaUtils;

import cz.msebera.android.httpclient.cookie.CookieOrigin;
import cz.msebera.android.httpclient.impl.cookie.BrowserCompatSpec;

import instagram.status.hd.images.video.downloader.activity.LoginActivity;

import java.net.URL;
import java.util.List;

public class LoginWebViewClient extends WebViewClient {

    public final LoginActivity activity;

    public LoginWebViewClient(LoginActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
        // The full cookie string for the site's root URL is kept on the activity and later stored
        // as the account's cookies.
        activity.url = activity.cookieManager.getCookie("https://www.instagram.com/");
		try {
			// These three cookies are read for the finished page's own URL; if any of them is
			// missing, login has not completed and the page stays open.
			String sessionId = MediaUtils.getCookieValue(activity.cookieManager, url, "sessionid");
			String csrf = MediaUtils.getCookieValue(activity.cookieManager, url, "csrftoken");
			String userId = MediaUtils.getCookieValue(activity.cookieManager, url, "ds_user_id");
			if (sessionId != null && csrf != null && userId != null) {
				final List<Account> accounts = AppPreferences.getInstance().getCookies();
				boolean alreadyExists = false;

				if (accounts.size() > 0) {
					for (int i = 0; i < accounts.size(); i++) {
						// Accounts are matched by user id alone, so logging in again with the same
						// account refreshes its tokens instead of adding a duplicate.
						if (accounts.get(i).userId.equals(userId)) {
                            accounts.get(i).sessionId = sessionId;
                            accounts.get(i).csrfToken = csrf;
                            accounts.get(i).cookies = activity.url;
							alreadyExists = true;
							break;
						}
					}
				}

				if (alreadyExists == false) {
					Account account = new Account();
                    account.cookies = activity.url;
					account.csrfToken = csrf;
					account.sessionId = sessionId;
					account.userId = userId;
					accounts.add(account);
				}

				AppPreferences.getInstance().putCookies(accounts);

				AppPreferences preferences = AppPreferences.getInstance();
				String cookieString = activity.url;
				// Each value is written through its own editor and apply call.
				SharedPrefs.Editor cookiesEditor = preferences.prefs.new Editor();
				cookiesEditor.putString("Cookies", cookieString);
				cookiesEditor.apply();
				SharedPrefs.Editor csrfEditor = AppPreferences.getInstance().prefs.new Editor();
				csrfEditor.putString("csrf", csrf);
				csrfEditor.apply();
				SharedPrefs.Editor sessionEditor = AppPreferences.getInstance().prefs.new Editor();
				sessionEditor.putString("session_id", sessionId);
				sessionEditor.apply();
				SharedPrefs.Editor userEditor = AppPreferences.getInstance().prefs.new Editor();
				userEditor.putString("user_id", userId);
				userEditor.apply();
				// IsLogin is set and TotalFollowers is reset to zero for the newly saved session.
				AppPreferences.getInstance().putBoolean2("IsLogin", true);
				AppPreferences.getInstance().putInt2("TotalFollowers", 0);
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				return;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request){
		return super.shouldInterceptRequest(view,request);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url)
	{
        // Hand the WebView's cookies for this host to the cookie spec before loading
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager != null) {
            BrowserCompatSpec cookieSpec = new BrowserCompatSpec();
            try {
                URL parsedUrl = new URL(url);
                String cookie = cookieManager.getCookie(parsedUrl.getHost());
                if (cookie != null) {
                    // A URL with no explicit port reports -1, so the scheme's default port is used
                    // instead, for example 443 for https.
                    int port = parsedUrl.getPort() == -1 ? parsedUrl.getDefaultPort() : parsedUrl.getPort();
                    CookieOrigin origin = new CookieOrigin(parsedUrl.getHost(), port, "/", false);
                    cookieSpec.parse(new CookieHeader(activity, cookie), origin);
                }
            } catch (Exception ignored) {
            }
        }
		// Loading the URL here and returning true keeps the navigation in this WebView.
		view.loadUrl(url);
		return true;
	}
}
