package instagram.status.hd.images.video.downloader.fragment;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.izikode.izilib.veinview.VeinView;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.cookie.CookieOrigin;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import cz.msebera.android.httpclient.impl.cookie.BrowserCompatSpec;

import app.storage.SharedPrefs;

import app.ui.handlers.BrowserChromeClient;
import app.ui.handlers.BrowserWebViewClient;
import app.model.Account;
import app.util.MediaUtils;
import app.util.AppPreferences;
import app.constants.AppConstants;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.model.detail.FullDetailModel;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BrowserScreen extends Fragment {
    /**
     * Assigned in onViewCreated, so openInstagram and the bridge only work after the view has been
     * created.
     */
    public VeinView webView;
    /**
     * Used by openInstagram to clear cookies when adding an account; fetchCookies and setCookies
     * get their own instance from CookieManager.getInstance().
     */
    public CookieManager cookieManager;
    /**
     * Answered once in onActivityResult for request code 100 and then cleared, so the same chooser
     * is never answered twice.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public String lastUserId;
    /**
     * Both are data:image/png;base64 strings built in onViewCreated from the same drawable, at the
     * dim_30 and dim_34 sizes respectively.
     */
    public String buttonIconUrl,videoButtonIconUrl;
    public String storyVideoClass = "_aa63  _ac3u";
    public String fallbackStoryVideoClass = "_aa63  _ac3u _ac3v";
    public String storyImageClass = "_aa63";
    public String fallbackStoryImageClass = "y-yJ5  ";
    public String storyProfileClass = "_aafs";
    public String fallbackProfileClass = "_ac0g";
    public String switchAccountClass = "_aa_j";
    public String profileImageClass = "_aa8j";
    public String singleImageClass = "_aamz";
    public String saveButtonClass = "_aagt";
    public String postImageClass = "_ab1d";
    public String postVideoClass = "_a993 _a994";
    /**
     * One-way latch set by isShowSwitchAccountButton, so the isMobile preference is written at
     * most once per fragment instance.
     */
    public boolean mobileReported = false;

    // Updates the stored profile data of the logged-in user and of the matching saved account
    public DisposableObserver<FullDetailModel> detailObserver = new DisposableObserver<FullDetailModel>() {
        @Override
        public void onError(Throwable e) {
            // Errors are only logged, and the stored profile and accounts stay as they were.
            e.printStackTrace();
        }

        @Override
        public void onNext(FullDetailModel detailModel) {
            try {
                AppPreferences preferences = AppPreferences.getInstance();
                // The profile keys are rewritten only when the detail's numeric id, turned into a
                // string, equals the stored "user_id". The default "" therefore matches no
                // non-empty id. Each key is written through its own editor and apply.
                if (preferences.prefs.getString("user_id", "").equals(String.valueOf(detailModel.getData().getUser().getId()))) {
                    SharedPrefs.Editor editor = preferences.prefs.new Editor();
                    editor.putString("Fullname", detailModel.getData().getUser().getFullName());
                    editor.apply();
                    editor = preferences.prefs.new Editor();
                    editor.putString("Username", detailModel.getData().getUser().getUsername());
                    editor.apply();
                    editor = preferences.prefs.new Editor();
                    editor.putString("ProfileImageUrlHD", detailModel.getData().getUser().getHdProfilePicInfo().getUrl());
                    editor.apply();
                    editor = preferences.prefs.new Editor();
                    editor.putString("ProfileImageUrl", detailModel.getData().getUser().getProfilePicUrl());
                    editor.apply();
                }

                // The saved account with the same id, if there is one, gets the new username and
                // picture URLs; the full name is not kept on Account. The loop stops at the first
                // match, so a later duplicate entry keeps its old values.
                List<Account> accountList = AppPreferences.getInstance().getAccounts();
                for (int i = 0; i < accountList.size(); i++) {
                    if (accountList.get(i).userId.equals(String.valueOf(detailModel.getData().getUser().getId()))) {
                        accountList.get(i).username = detailModel.getData().getUser().getUsername();
                        accountList.get(i).profileImageUrlHd = detailModel.getData().getUser().getHdProfilePicInfo().getUrl();
                        accountList.get(i).profileImageUrl = detailModel.getData().getUser().getProfilePicUrl();
                        break;
                    }
                }
                // The list is saved back even when no account matched.
                AppPreferences.getInstance().saveAccounts(accountList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onComplete() {
        }
    };

    /**
     * The cookies argument only serves as a null check; every value written comes from
     * accounts.get(accountIndex). The method returns true after copying, false when cookies is
     * null, and false when the index is out of range because the exception is caught.
     */
    public final boolean restoreAccount(String cookies, int accountIndex) {
        try {
            Boolean isLogin = AppPreferences.getInstance().getBoolean("IsLogin");
            if (cookies != null) {
                List<Account> accounts = AppPreferences.getInstance().getAccounts();
                SharedPrefs.Editor editor = AppPreferences.getInstance().prefs.new Editor();
                editor.putString("Cookies", accounts.get(accountIndex).cookies);
                editor.apply();
                editor = AppPreferences.getInstance().prefs.new Editor();
                editor.putString("csrf", accounts.get(accountIndex).csrfToken);
                editor.apply();
                editor = AppPreferences.getInstance().prefs.new Editor();
                editor.putString("session_id", accounts.get(accountIndex).sessionId);
                editor.apply();
                editor = AppPreferences.getInstance().prefs.new Editor();
                editor.putString("user_id", accounts.get(accountIndex).userId);
                editor.apply();
                editor = AppPreferences.getInstance().prefs.new Editor();
                editor.putString("Username", accounts.get(accountIndex).username);
                editor.apply();
                editor = AppPreferences.getInstance().prefs.new Editor();
                editor.putString("ProfileImageUrl", accounts.get(accountIndex).profileImageUrl);
                editor.apply();
                editor = AppPreferences.getInstance().prefs.new Editor();
                editor.putString("ProfileImageUrlHD", accounts.get(accountIndex).profileImageUrlHd);
                editor.apply();
                // The follower count goes through putValue rather than an editor, unlike the
                // string keys above.
                AppPreferences.getInstance().putValue("TotalFollowers", accounts.get(accountIndex).followerCount);
                return true;
            } else if (isLogin) {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Chooses one of four paths. Adding an account clears all cookies and opens the login URL.
     * Otherwise an explicit cookie string restores that account, and failing that, the stored
     * "Cookies" preference is reused when saved accounts exist; with no accounts, the login URL
     * opens.
     */
    public void openInstagram(boolean isAddingAccount, String cookies, int accountIndex) {
        try {
            if (MediaUtils.isNetworkConnected(getActivity())) {
                if (isAddingAccount) {
                    cookieManager.removeAllCookies(new ValueCallback() {
                        @Override
                        public void onReceiveValue(Object value) {
                        }
                    });
                    webView.loadUrl(AppConstants.LOGIN_URL);
                } else {
                    if (restoreAccount(cookies, accountIndex)) {
                        List<Cookie> cookieList = parseCookies(cookies);
                        // Cookies are set before loadUrl so that the first request already carries
                        // the session.
                        setCookies(cookieList, "https://www.instagram.com/");
                        webView.loadUrl("https://www.instagram.com/");
                    } else {
                        List<Account> accountList = AppPreferences.getInstance().getAccounts();
                        if (accountList != null && accountList.size() > 0) {
                            // An absent preference yields "", and parseCookies throws on it; the
                            // catch below then leaves the page unloaded.
                            String token = AppPreferences.getInstance().prefs.getString("Cookies", "");
                            List<Cookie> cookieList = parseCookies(token);
                            setCookies(cookieList, "https://www.instagram.com/");
                            webView.loadUrl("https://www.instagram.com/");
                        } else {
                            fetchCookies("https://www.instagram.com/");
                            webView.loadUrl(AppConstants.LOGIN_URL);
                        }
                    }
                }
            } else {
                MediaUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Splits on ";" and then on "=". For example "a=1; b=2" gives the segments "a=1" and " b=2",
     * and after trimming the cookies a/1 and b/2, each with domain .instagram.com. Every segment
     * must contain "=", or the index [1] throws, so an empty string fails. A value that holds "="
     * is cut short: "x=ab=c" yields the value "ab".
     */
    public final List<Cookie> parseCookies(String token) {
        final String[] cookies = token.split(";");
        List<Cookie> list = new ArrayList<Cookie>();
        for (int i = 0; i < cookies.length; i++) {
            BasicClientCookie cookie = new BasicClientCookie(cookies[i].split("=")[0].trim(), cookies[i].split("=")[1].trim());
            cookie.setDomain(".instagram.com");
            list.add(cookie);
        }
        return list;
    }

    /**
     * Reads the WebView cookie string for the URL's host and parses it with BrowserCompatSpec as a
     * set-cookie header, from origin path "/" and not secure. Returns null when there is no
     * manager, no cookie string, or any exception.
     */
    public List<Cookie> fetchCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null)
            return null;

        BrowserCompatSpec cookieSpec = new BrowserCompatSpec();
        String cookie = null;
        try {
            URL u = new URL(url);
            cookie = cookieManager.getCookie(u.getHost());
            if (cookie == null)
                return null;

            int port = u.getPort() == -1 ? u.getDefaultPort() : u.getPort();
            CookieOrigin co = new CookieOrigin(u.getHost(), port, "/", false);

            final String finalCookie = cookie;
            Header header = new Header() {
                @Override
                public String getValue() {
                    return finalCookie;
                }

                @Override
                public HeaderElement[] getElements() throws ParseException {
                    return new HeaderElement[0];
                }

                @Override
                public String getName() {
                    // The header name set-cookie marks the value as a response cookie header for
                    // the spec's parser.
                    return "set-cookie";
                }
            };

            List<Cookie> cookies = cookieSpec.parse(header, co);
            return cookies;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Each cookie is written under the given URL as "name=value; domain=<domain>", for example
     * "a=1; domain=.instagram.com". Acceptance is switched on first, and a null list throws.
     */
    public void setCookies(List<Cookie> cookies, String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (Cookie cookie : cookies) {
            cookieManager.setCookie(url, cookie.getName() + "=" + cookie.getValue() + "; domain=" + cookie.getDomain());
        }
    }

    public class JsInterface {
        @JavascriptInterface
        public void getBase64FromBlobData(String base64Data) {
            // The epoch-millisecond time makes the name, for example "12345_.htm", and it is
            // appended directly to the directory string returned by getSaveDirectory.
            String timeStamp = String.valueOf(Calendar.getInstance().getTimeInMillis());

            File htmlFile = new File(MediaUtils.getSaveDirectory(getActivity()) + timeStamp + "_.htm");
            try {
                // Only the first "data:text/html;base64," prefix is removed. Any other prefix
                // stays in the input and makes decoding fail, which the catch logs without showing
                // a toast. The stream opens with append false, so an existing file is overwritten.
                byte[] htmlBytes = Base64.decode(base64Data.replaceFirst("data:text/html;base64,", ""), Base64.DEFAULT);
                try (FileOutputStream os = new FileOutputStream(htmlFile, false)) {
                    os.write(htmlBytes);
                    os.flush();
                }
                MediaUtils.showToast(getActivity(), "Success...");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void onReceiveImageUrl(String imageUrl) {
            // data: and blob: URLs have no fetchable address, so they get a toast instead of a
            // download.
            if (imageUrl.startsWith("data:") || imageUrl.startsWith("blob:")) {
                MediaUtils.showToast(getActivity(), "This video can not be downloaded");
            } else {
                String[] array = imageUrl.split("\\?")[0].split("/");
                String filename = array[array.length - 1];
                MediaUtils.logDownloadEvent(getActivity(), "Feed", "Feed -> Download", "FeatureUsabilityEvent", "InSaveCustomEvents");
                MediaUtils.downloadMedia(imageUrl, MediaUtils.getSaveDirectory(getActivity()), getActivity(), filename, "");
            }
        }

        @JavascriptInterface
        public void isShowSwitchAccountButton(final boolean isMobile) {
            try {
                // Only a true report is stored, and only the first one; false is never written.
                if (!mobileReported && isMobile) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AppPreferences.getInstance().putBoolean("isMobile", isMobile);
                        }
                    });
                    // The latch is set at once on the bridge thread, before the queued UI runnable
                    // has written the preference.
                    mobileReported = true;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            if (filePathCallback == null) {
                return;
            }
            // parseResult returns null on a cancelled or failed result, so the page's chooser
            // still receives an answer.
            filePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            filePathCallback = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = null;
        try {
            // If inflation throws, the method returns a null view. When the message mentions a
            // webview, the user gets a toast and the activity is finished.
            view = inflater.inflate(R.layout.fragment_browser_screen, container, false);

        } catch (Exception exception) {
            exception.printStackTrace();
            try {
                if (exception.getMessage() != null && exception.getMessage().toLowerCase().contains("webview")) {
                    MediaUtils.showToast(getActivity(), "Webview application is not found on this device");
                    getActivity().finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Request code 111. The result handler only passes the result on to super.
        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 111);

        // Each icon is a data URL, so page scripts can use it directly as an image source.
        buttonIconUrl = "data:image/png;base64,"+ MediaUtils.encodeResourceToBase64(getActivity(),R.drawable.ic_download_png_big,getResources().getDimensionPixelSize(R.dimen.dim_30),getResources().getDimensionPixelSize(R.dimen.dim_30));
        videoButtonIconUrl = "data:image/png;base64,"+ MediaUtils.encodeResourceToBase64(getActivity(),R.drawable.ic_download_png_big,getResources().getDimensionPixelSize(R.dimen.dim_34),getResources().getDimensionPixelSize(R.dimen.dim_34));

        // webView and cookieManager must be assigned before openInstagram runs below, because it
        // uses both.
        cookieManager = CookieManager.getInstance();
        webView = (VeinView) getView().findViewById(R.id.webView);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // File and content access are allowed, but file URLs get no universal or cross-file
        // access, and mixed content is always blocked.
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadWithOverviewMode(true);
        // Multiple windows and script-opened windows are enabled, so pop-ups go to the chrome
        // client.
        settings.setSupportMultipleWindows(true);
        settings.setAllowFileAccessFromFileURLs(false);
        // Page scripts reach the bridge as window.jsInterface.
        webView.addJavascriptInterface(new JsInterface(), "jsInterface");

        try {
            // Dark rendering applies only when NightMode is exactly "yes", and each setting is
            // applied only when the WebView reports support for it.
            if (AppPreferences.getInstance().prefs.getString("NightMode", "").equals("yes")) {
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                    WebSettingsCompat.setForceDark(webView.getSettings(), WebSettingsCompat.FORCE_DARK_ON);
                }
                if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
                    WebSettingsCompat.setForceDarkStrategy(webView.getSettings(),
                            WebSettingsCompat.DARK_STRATEGY_USER_AGENT_DARKENING_ONLY
                    );
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // With null cookies and index -1, restoreAccount always returns false. This call therefore
        // either reuses the stored "Cookies" preference, when saved accounts exist, or opens the
        // login page.
        openInstagram(false, null, -1);
        webView.setWebChromeClient(new BrowserChromeClient(this));
        webView.setVeinViewClient(new BrowserWebViewClient(this));

        cookieManager.setAcceptCookie(true);
        // Third-party cookies are accepted for this WebView as well as first-party ones.
        cookieManager.setAcceptThirdPartyCookies(webView, true);

        LinearLayout rootLayout = (LinearLayout) view.findViewById(R.id.layoutParent);
        AdView adView = new AdView(getActivity());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        // Index 0 places the banner at the top of layoutParent, above the existing children.
        rootLayout.addView(adView, 0);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
}
