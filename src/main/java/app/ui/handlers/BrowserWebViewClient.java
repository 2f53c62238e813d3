/*
 * WebView client for the browser screen that turns login cookies into saved accounts and decides
 * where links open. After each page load it reads the session, csrf and user-id cookies. With all
 * three present it updates or appends the matching Account, persists the list and the current
 * session keys, and fetches profile detail for a new account. When a cookie is missing it marks
 * the user logged out if online. Link clicks are always consumed here: intent: links leave the
 * WebView, and other URLs are loaded in it after fetchCookies.
 */
package app.ui.handlers;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import app.instagram.injection.InstagramWebViewClient;
import app.model.Account;
import app.storage.SharedPrefs;
import app.util.ApiRepository;
import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.BrowserScreen;

import java.util.List;

public class BrowserWebViewClient extends InstagramWebViewClient {
    public final BrowserScreen screen;

    public BrowserWebViewClient(BrowserScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onPageFinished(WebView view, final String url) {
        super.onPageFinished(view, url);
        // The whole cookie string for the site root is kept in lastUserId and later saved as the
        // account's cookies and under the Cookies key.
        screen.lastUserId = screen.cookieManager.getCookie("https://www.instagram.com/");
        try {
            String sessionId = MediaUtils.getCookieValue(screen.cookieManager, url, "sessionid");
            String csrfToken = MediaUtils.getCookieValue(screen.cookieManager, url, "csrftoken");
            String userId = MediaUtils.getCookieValue(screen.cookieManager, url, "ds_user_id");

            // All three cookies are needed; if any is null the flow drops to the logged-out branch
            // below.
            if (sessionId != null && csrfToken != null && userId != null) {
                boolean isAlreadyLogin = false;
                List<Account> accounts = AppPreferences.getInstance().getCookies();
                if (accounts.size() > 0) {
                    // Matching by userId updates a stored account in place, so logging in twice as
                    // the same user keeps one entry.
                    for (int a = 0; a < accounts.size(); a++) {
                        if (accounts.get(a).userId.equals(userId)) {
                            accounts.get(a).sessionId = sessionId;
                            accounts.get(a).csrfToken = csrfToken;
                            accounts.get(a).cookies = screen.lastUserId;
                            isAlreadyLogin = true;
                            break;
                        }
                    }
                }
                if (!isAlreadyLogin) {
                    Account account = new Account();
                    account.cookies = screen.lastUserId;
                    account.csrfToken = csrfToken;
                    account.sessionId = sessionId;
                    account.userId = userId;
                    accounts.add(account);
                }

                // The list is written back in both cases so the updated or appended entry is
                // persisted.
                AppPreferences.getInstance().putCookies(accounts);
                // Besides the list, the current session is saved under separate keys, each through
                // its own editor and apply call.
                SharedPrefs.Editor cookiesEditor = AppPreferences.getInstance().preferences.new Editor();
                cookiesEditor.putString("Cookies", screen.lastUserId);
                cookiesEditor.apply();
                SharedPrefs.Editor csrfEditor = AppPreferences.getInstance().preferences.new Editor();
                csrfEditor.putString("csrf", csrfToken);
                csrfEditor.apply();
                SharedPrefs.Editor sessionEditor = AppPreferences.getInstance().preferences.new Editor();
                sessionEditor.putString("session_id", sessionId);
                sessionEditor.apply();
                SharedPrefs.Editor userIdEditor = AppPreferences.getInstance().preferences.new Editor();
                userIdEditor.putString("user_id", userId);
                userIdEditor.apply();
                AppPreferences.getInstance().putBoolean2("IsLogin", true);
                // Profile detail is fetched only for a newly added account, with results delivered
                // to screen.detailObserver.
                if (!isAlreadyLogin) {
                    try {
                        if (MediaUtils.isNetworkConnected(screen.getActivity())) {
                            ApiRepository.getInstance(screen.getActivity()).fetchFullDetail(screen.detailObserver, userId, "");
                        } else {
                            MediaUtils.showToast(screen.getActivity(), screen.getActivity().getResources().getString(R.string.no_internet_connection));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning here skips the logged-out branch.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while reading or saving leaves IsLogin untouched.
            return;
        }
        // Session cookies are missing: mark the user as logged out while online
        try {
            if (MediaUtils.isNetworkConnected(screen.getActivity())) {
                AppPreferences.getInstance().putBoolean2("IsLogin", false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Nullable
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // intent: links are never loaded in the WebView. They open a matching app, else the
            // web fallback URL, else the store page, else they are dropped.
            if (url.startsWith("intent:")) {
                try {
                    // parseUri throws on a malformed link; the catch below swallows it and the
                    // link is still consumed.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // With the component and selector cleared and BROWSABLE added, only activities
                    // that accept browsable links can be resolved, not a component named in the
                    // link.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    if (intent.resolveActivity(screen.getActivity().getPackageManager()) != null) {
                        screen.getActivity().startActivity(intent);
                        return true;
                    }
                    // Only a web (http or https) fallback is loaded in the logged-in WebView.
                    String fallbackUrl = intent.getStringExtra("browser_fallback_url");
                    String fallbackScheme = fallbackUrl == null ? null : Uri.parse(fallbackUrl).getScheme();
                    if ("https".equalsIgnoreCase(fallbackScheme) || "http".equalsIgnoreCase(fallbackScheme)) {
                        screen.webView.loadUrl(fallbackUrl);
                        return true;
                    }
                    // The store link is built from the intent's package, e.g. id=com.example.app
                    // for package com.example.app.
                    Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id=" + intent.getPackage()));
                    if (marketIntent.resolveActivity(screen.getActivity().getPackageManager()) != null) {
                        screen.getActivity().startActivity(marketIntent);
                        return true;
                    }
                } catch (Exception e) {}
                return true;
            }
            if (MediaUtils.isNetworkConnected(screen.getActivity())) {
                // Returning true cancels the WebView's own navigation, so the loadUrl here is the
                // only load; offline, nothing loads.
                screen.fetchCookies(url);
                view.loadUrl(url);
            } else {
                MediaUtils.showToast(screen.getActivity(), screen.getString(R.string.no_internet_connection));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only if an exception escapes the block above; the link is still treated as
        // handled.
        return true;
    }
}
