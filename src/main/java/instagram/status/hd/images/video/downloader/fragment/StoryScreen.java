/*
 * Runs the downloader's home screen, which takes an instagram.com link from the text field, the
 * launching intent or the clipboard and saves the photos and videos behind it. Reel links are
 * loaded in the WebView. Other links first go to a JSON request whose reply jsonObserver turns
 * into MediaUtils.downloadMedia calls, and a reply that needs a login sends the link to the
 * WebView instead. When a page finishes loading, its HTML goes to JsHtmlBridge, which requests the
 * media info into the same jsonObserver, and the session cookies are copied into the saved
 * accounts. When logged in, fetchUserDetail stores profile data through detailObserver, whose
 * completion calls loadStories to fill the story tray through storyObserver.
 */
package instagram.status.hd.images.video.downloader.fragment;

import app.storage.SharedPrefs;
import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.willy.ratingbar.BaseRatingBar;
import com.willy.ratingbar.RotationRatingBar;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.HeaderElement;
import cz.msebera.android.httpclient.ParseException;
import cz.msebera.android.httpclient.cookie.Cookie;
import cz.msebera.android.httpclient.cookie.CookieOrigin;
import cz.msebera.android.httpclient.impl.cookie.BasicClientCookie;
import cz.msebera.android.httpclient.impl.cookie.DefaultCookieSpec;

import de.hdodenhof.circleimageview.CircleImageView;

import app.adapter.StoryTrayAdapter;
import app.adapter.SwitchAccountAdapter;
import app.ui.handlers.StoryResizeClickListener;
import app.ui.handlers.StoryStatisticsClickListener;
import app.ui.handlers.StorySearchUserClickListener;
import app.ui.handlers.StoryCollageClickListener;
import app.ui.handlers.StoryPhotoGridClickListener;
import app.ui.handlers.StoryFrameClickListener;
import app.ui.handlers.SwitchAccountClickListener;
import app.ui.handlers.FeedbackClickListener;
import app.ui.handlers.StoryRateLaterClickListener;
import app.ui.handlers.StoryGuideListener;
import app.ui.handlers.PostDownloadTypeToken;
import app.ui.handlers.ResponseModelTypeToken;
import app.ui.handlers.LoginDialogClickListener;
import app.ui.handlers.LoginDialogShowListener;
import app.ui.handlers.AdLoadErrorListener;
import app.ui.handlers.NativeAdLoadedListener;
import app.ui.handlers.HelpClickListener;
import app.ui.handlers.ClearSearchReceiver;
import app.ui.handlers.StoryMenuClickListener;
import app.ui.handlers.SearchTextWatcher;
import app.ui.handlers.LoginClickListener;
import app.ui.handlers.StoryUpdateListener;
import app.ui.handlers.HashtagClickListener;
import app.ui.handlers.ClearSearchClickListener;
import app.ui.handlers.StoryDownloadClickListener;
import app.ui.handlers.StoryPasteClickListener;
import app.model.Account;
import app.util.ApiClient;
import app.util.ApiConstants;
import app.util.JsonObserver;
import app.util.StoryObserver;
import app.util.ApiRepository;
import app.util.MediaUtils;
import app.util.AppPreferences;
import app.constants.AppConstants;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.activity.ResizeMainActivity;
import instagram.status.hd.images.video.downloader.custom_views.GoEditText;
import instagram.status.hd.images.video.downloader.model.detail.FullDetailModel;
import instagram.status.hd.images.video.downloader.model.graph.Edge;
import instagram.status.hd.images.video.downloader.model.graph.EdgeSidecarToChildren;
import instagram.status.hd.images.video.downloader.model.graph.ResponseModel;
import instagram.status.hd.images.video.downloader.model.story.PostDownloadResponseModel;
import instagram.status.hd.images.video.downloader.model.story.StoryModel;
import instagram.status.hd.images.video.downloader.model.story.TrayModel;
import instagram.status.hd.images.video.downloader.utils.OnlyVerticalSwipeRefreshLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;

import smartdevelop.ir.eram.showcaseviewlib.GuideView;

/**
 * setRetainInstance in onCreate keeps this one instance across configuration changes, so fields
 * such as trays, pendingUrl and the three observers persist while onViewCreated rebinds the views.
 * The handler classes are built with this fragment passed whole, so they work on these public
 * fields.
 */
public class StoryScreen extends Fragment {

    /**
     * Used as the list index that picks the first image candidate or the first video version from
     * a parsed reply.
     */
    public static final int ZERO = 0;
    public LinearLayout hashTagLayout, resizeLayout, photoGridLayout, statisticsLayout, dpDownloaderLayout, collageLayout, dpCreatorLayout;
    public ImageView menuIcon, clearIcon, helpIcon, profilePic, themeIcon;
    public Button pasteButton, downloadButton;
    public ScrollView scrollView;
    public GoEditText urlEditText;
    public ClipboardManager clipboardManager;
    public Uri selectedImageUri;
    public TextView loginText, rateUsText, laterText;
    public LinearLayout storiesLayout, rateUsLayout;
    public EditText feedbackEditText;
    public FrameLayout adContainer;
    public NativeAd nativeAd;
    public NativeAdView nativeAdView;
    public AdLoader adLoader;
    public RecyclerView storiesRecycler;
    public WebView webView;
    /**
     * Boxed flag copied from the IsLogin preference in onViewCreated. onHiddenChanged compares it
     * with the preference to notice a login made while the screen was hidden.
     */
    public Boolean isLoggedIn;
    /**
     * Set by enableCookies and read in onPageFinished to collect the session cookies, so
     * enableCookies has to run before a page finishes for that capture to happen.
     */
    public CookieManager cookieManager;
    /**
     * Registered in onResume and unregistered and nulled in onPause, so it is only live while the
     * fragment is resumed.
     */
    public BroadcastReceiver downloadCompleteReceiver;
    /**
     * URL of the last finished page whose HTML was handed to the bridge. onPageStarted resets it
     * to "" so each new load is processed once, and a repeat finish for the same URL only closes
     * the progress dialog.
     */
    public String lastPageUrl = "";
    /**
     * Cleaned link of a non-reel request waiting for its JSON reply. jsonObserver reloads it in
     * the WebView when the reply asks for a login; downloadFromUrl and onPageStarted both clear
     * it.
     */
    public String pendingUrl = "";
    public OnlyVerticalSwipeRefreshLayout swipeLayout;
    public String downloadedPath;
    /**
     * isSilent is set by validateAndDownload to hide the error toasts of an automatic clipboard
     * download, and startDownload resets it to false once it has run.
     */
    public boolean isHidden, isBusy = false, isSilent = false;
    public SwitchAccountAdapter accountAdapter;
    public StoryTrayAdapter storiesAdapter;
    /**
     * The same list object is handed to storiesAdapter, so storyObserver refills it in place and
     * then only has to notify the adapter.
     */
    public ArrayList<TrayModel> trays = new ArrayList<>();
    public RotationRatingBar ratingBar;
    public IntentFilter receiverFilter;

    /**
     * Reads the WebView's cookie string for the URL's host and parses it into HttpClient Cookie
     * objects with that host and port as origin. It returns null when there is no CookieManager,
     * no cookie for the host or any exception.
     */
    public List<Cookie> loadCookiesForUrl(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        if (cookieManager == null)
            return null;

        DefaultCookieSpec cookieSpec = new DefaultCookieSpec();

        try {
            URL u = new URL(url);
            String cookieString = cookieManager.getCookie(u.getHost());
            if (cookieString == null)
                return null;

            int port = u.getPort() == -1 ? u.getDefaultPort() : u.getPort();

            // parse each cookie in the raw cookie string
            CookieOrigin origin = new CookieOrigin(u.getHost(), port, "/", true);
            // The whole raw string from the WebView is presented as a set-cookie header so that
            // DefaultCookieSpec can parse it against the origin built above.
            return cookieSpec.parse(new Header() {
                @Override
                public String getName() {
                    return "set-cookie";
                }

                @Override
                public String getValue() {
                    return cookieString;
                }

                @Override
                public HeaderElement[] getElements() throws ParseException {
                    return new HeaderElement[0];
                }
            }, origin);
        } catch (Exception ex) {
            // Any failure, such as a malformed URL or a parse error, ends the same way as having
            // no cookies at all.
            return null;
        }
    }

    /**
     * Writes each cookie back into the WebView's cookie store for the given URL, as name, value
     * and domain only; path, expiry and flags are not carried over. The list must not be null.
     */
    public void storeCookies(List<Cookie> cookies, String url) {
        // store the cookies in the WebView's cookie database
        CookieManager cookieManager = CookieManager.getInstance();
        // Cookie acceptance is switched on before writing so that the WebView keeps and sends
        // these cookies on its next load.
        cookieManager.setAcceptCookie(true);
        for (Cookie c : cookies) {
            // For example, the cookie sessionid=abc with domain .instagram.com is stored as
            // "sessionid=abc; domain=.instagram.com".
            cookieManager.setCookie(url, c.getName() + "=" + c.getValue() + "; domain=" + c.getDomain());
        }
    }


    /**
     * Only acts when the AutoDownloadMode preference is on; otherwise a link found by
     * checkClipboardUrl just stays in the text field for the user to start.
     */
    public final void clearClipboardAndDownload() {
        if (AppPreferences.getInstance().getBoolean("AutoDownloadMode")) {
            // The clipboard is replaced with empty text so that the same link is not found and
            // downloaded again the next time checkClipboardUrl runs.
            ClipData clipData = ClipData.newPlainText("text", "");
            clipboardManager.setPrimaryClip(clipData);
            // Passing true keeps validateAndDownload and startDownload from showing error toasts
            // for a download the user did not start by hand.
            validateAndDownload(true);
        }
    }

    /**
     * Looks for a link in the CopyIntent extra of the activity's intent first and falls back to
     * the clipboard only when that extra is empty. Any text containing instagram.com is put in the
     * URL field and passed to clearClipboardAndDownload.
     */
    public void checkClipboardUrl() {
        try {
            String urlToDownload = getActivity().getIntent().getStringExtra("CopyIntent");
            if (TextUtils.isEmpty(urlToDownload)) {
                if (clipboardManager.hasPrimaryClip()) {
                    // Both branches apply the same instagram.com test to the first clip item. An
                    // item whose text is null throws, and the catch below only logs it.
                    if (!(clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN))) {
                        if (clipboardManager.getPrimaryClip().getItemAt(0).getText().toString().contains("instagram.com")) {
                            urlEditText.setText(clipboardManager.getPrimaryClip().getItemAt(0).getText().toString());
                            clearClipboardAndDownload();
                        }
                    } else {
                        ClipData.Item item = clipboardManager.getPrimaryClip().getItemAt(0);
                        if (item.getText().toString().contains("instagram.com")) {
                            urlEditText.setText(item.getText().toString());
                            clearClipboardAndDownload();
                        }
                    }
                }
            } else {
                if (urlToDownload.contains("instagram.com")) {
                    urlEditText.setText(urlToDownload);
                    clearClipboardAndDownload();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the URL field in order: empty text gives the enter_url toast, a link that
     * MediaUtils.isInstagramUrl rejects gives enter_valid_url, and both toasts are hidden when
     * isSilent is true. A valid link then needs storage permission before startDownload runs.
     */
    public final void validateAndDownload(boolean isSilent) {
        try {
            this.isSilent = isSilent;
            String mediaUrl = urlEditText.getText().toString().trim();
            if (mediaUrl.equals("")) {
                if (!this.isSilent) {
                    MediaUtils.showToast(getActivity(), getResources().getString(R.string.enter_url));
                }
            } else {
                if (!MediaUtils.isInstagramUrl(mediaUrl)) {
                    if (!this.isSilent) {
                        MediaUtils.showToast(getActivity(), getResources().getString(R.string.enter_valid_url));
                    }
                } else {
                    int readPermission = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
                    int writePermission = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // The request is made only when read and write are both denied; if either one
                    // is granted, the download starts at once. Request code 222 brings the answer
                    // back to onRequestPermissionsResult, and on Android 11 and later also to
                    // onActivityResult.
                    if (readPermission != PackageManager.PERMISSION_GRANTED && writePermission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 222);
                    } else {
                        startDownload();
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Turns on first- and third-party cookies for the WebView and keeps the CookieManager in the
     * field that onPageFinished reads. It needs webView to be bound already, and a failure is only
     * logged.
     */
    public final void enableCookies() {
        try {
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Strips the query from the link, then either loads a reel in the WebView with the session
     * cookies in place or requests the post's JSON for jsonObserver to turn into downloads.
     * pendingUrl is cleared first and is set again only on the JSON path.
     */
    public final void downloadFromUrl(String url) {
        pendingUrl = "";
        String feedingUrl = "";

        try {
            URI originalLocation = new URI(url);
            URI webLocation = new URI(originalLocation.getScheme(), originalLocation.getAuthority(),
                    originalLocation.getPath(), null, originalLocation.getFragment());
            feedingUrl = webLocation.toString();

        } catch (Exception ex) {
            ex.printStackTrace();
            // A link that java.net.URI cannot parse always shows the enter_valid_url toast, even
            // in silent mode, and stops here.
            MediaUtils.showToast(getActivity(), getResources().getString(R.string.enter_valid_url));
            return;
        }

        try {
            if (MediaUtils.isNetworkConnected(getActivity())) {
                // Reel links skip the JSON request and go straight to the WebView, whose
                // onPageFinished hands the page to JsHtmlBridge.
                if (feedingUrl.contains("/reel/")) {
                    List<Account> profiles = AppPreferences.getInstance().getCookies();
                    // With no saved accounts, the WebView's current cookies for the site are read.
                    // With saved accounts, the stored Cookies string is parsed and written into
                    // the WebView so the page loads under that session.
                    if (profiles == null || profiles.size() <= 0) {
                        loadCookiesForUrl("https://www.instagram.com/");
                    } else {
                        List<Cookie> savedCookies = parseCookieString(AppPreferences.getInstance().prefs.getString("Cookies", ""));
                        storeCookies(savedCookies, "https://www.instagram.com/");
                    }
                    webView.loadUrl(feedingUrl);
                } else {
                    // Kept so that jsonObserver can load the same link in the WebView if the reply
                    // turns out to require a login.
                    this.pendingUrl = feedingUrl;
                    if (ApiRepository.getInstance(getActivity()) != null) {
                        MediaUtils.logDownloadEvent(getActivity(), "Home", "Home -> Download From Url", "FeatureUsabilityEvent", "InSaveCustomEvents");
                        MediaUtils.showProgressDialog(getActivity());
                        ApiRepository apiRepository = ApiRepository.getInstance(getActivity());
                        ApiClient.instance.getApi().callResult(feedingUrl + "?__a=1", "sessionid=", ApiConstants.userAgent)
                                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new JsonObserver(apiRepository, this.jsonObserver));
                    }
                }
            } else {
                MediaUtils.showToast(getActivity(), getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final List<Cookie> parseCookieString(String feed) {
        // Splits on ";" and each part on "=". For example, "sessionid=abc; csrftoken=def" gives
        // sessionid=abc and csrftoken=def. A part with no "=" throws. A value that itself holds
        // "=" is kept whole, so a=b=c gives value b=c.
        String[] cookies = feed.split(";");
        ArrayList<Cookie> cookieList = new ArrayList<>();

        for (int i = 0; i < cookies.length; i++) {
            BasicClientCookie cookie = new BasicClientCookie(cookies[i].split("=")[0].trim(), cookies[i].split("=", 2)[1].trim());
            // Every parsed cookie gets the fixed .instagram.com domain, whatever the string held,
            // so storeCookies writes it for the whole site. Splitting "a=b; " leaves a blank last
            // part, which has no "=".
            cookie.setDomain(".instagram.com");
            cookieList.add(cookie);
        }
        return cookieList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The clipboard service is fetched here, before any view exists, because checkClipboardUrl
        // and clearClipboardAndDownload both rely on it.
        super.onCreate(savedInstanceState);
        clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Keeps this instance, its lists and observers, across activity recreation while only the
        // views are rebuilt.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_story_screen, container, false);
    }

    /**
     * Loads the full profile of the account stored under user_id into detailObserver. Whether that
     * succeeds or fails, detailObserver then calls loadStories, so this is also how the story tray
     * gets refreshed after a login.
     */
    public final void fetchUserDetail() {
        try {
            if (MediaUtils.isNetworkConnected(getActivity())) {
                ApiRepository.getInstance(getActivity()).fetchFullDetail(detailObserver, AppPreferences.getInstance().prefs.getString("user_id", ""), "");
            } else {
                MediaUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 105 is the gallery pick started by openGalleryPicker: the picked content URI is
        // turned into a file path and opened in ResizeMainActivity with the Gallery flag set.
        if (requestCode == 105 && resultCode == Activity.RESULT_OK) {
            try {
                if (data != null) {
                    selectedImageUri = data.getData();
                    if (null != selectedImageUri) {
                        downloadedPath = MediaUtils.getPathFromUri(getActivity(), selectedImageUri);
                        Intent resizedIntent = new Intent(getActivity(), ResizeMainActivity.class);
                        resizedIntent.putExtra("LoadImagePath", downloadedPath);
                        resizedIntent.putExtra("Gallery", true);
                        startActivity(resizedIntent);
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // Code 1000 with RESULT_OK: the fragment tagged Browser is asked to open the site,
            // cookies are enabled, and the new account's details and stories are fetched. The cast
            // and call assume that fragment is present.
            BrowserScreen stackBrowserFragment = (BrowserScreen) getFragmentManager().findFragmentByTag("Browser");
            enableCookies();
            stackBrowserFragment.openInstagram(false, null, -1);
            fetchUserDetail();
        } else if (requestCode == 222) {
            // On Android 11 and later this code comes back from the storage-access settings
            // screen, so all-files access is checked instead of a permission result; on older
            // versions this branch does nothing and onRequestPermissionsResult handles the code.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager())
                    startDownload();
                else
                    MediaUtils.showToast(getActivity(), "Allow permission for storage access!");
            }
        } else if (requestCode == 111) {
            // Same check for code 111, which on success opens the gallery picker with code 105 for
            // the resize flow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager())
                    openGalleryPicker(105);
                else
                    MediaUtils.showToast(getActivity(), "Allow permission for storage access!");
            }
        }
    }


    /**
     * Re-checks the field with java.net.URL, so the host itself must contain instagram.com before
     * downloadFromUrl is called. A malformed URL throws and is only logged, so no toast appears in
     * that case.
     */
    public final void startDownload() {
        try {
            if (new URL(urlEditText.getText().toString()).getHost().contains("instagram.com")) {
                downloadFromUrl(urlEditText.getText().toString());
            } else {
                if (!isSilent) {
                    MediaUtils.showToast(getActivity(), getResources().getString(R.string.enter_valid_url));
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Reset after every attempt, so a silent automatic run does not hide the error toasts of a
        // later manual tap.
        isSilent = false;
    }

    /**
     * Requests the story tray with the saved cookie header and hands the reply, on the main
     * thread, to the screen's storyObserver. Offline, it stops the pull-to-refresh spinner, which
     * otherwise storyObserver stops, and shows a toast.
     */
    public static void loadStories(StoryScreen screen) {
        try {
            if (MediaUtils.isNetworkConnected(screen.getActivity())) {
                ApiRepository apiRepository = ApiRepository.getInstance(screen.getActivity());
                ApiClient.instance.getApi().getStoriesApi(ApiConstants.feedReelsTrayUrl, ApiConstants.getCookieHeader(), ApiConstants.userAgent)
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new StoryObserver(apiRepository, screen.storyObserver));
            } else {
                screen.swipeLayout.setRefreshing(false);
                MediaUtils.showToast(screen.getActivity(), screen.getActivity().getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void showSwitchAccountTooltip() {
        // Shown only while the screen is visible, on a device with isMobile set, and only once
        // ever.
        if (!isHidden && AppPreferences.getInstance().getBoolean("isMobile") && !AppPreferences.getInstance().getBoolean("IsSwitchAccountTooltipShown")) {
            // The flag is saved before the guide is shown, so even a failed showGuide call does
            // not bring the tooltip back later.
            AppPreferences.getInstance().putBoolean("IsSwitchAccountTooltipShown", Boolean.TRUE);
            showGuide("Switch Account", "Click on user profile icon to add, remove or switch account", R.id.ivProfilePic);
        }
    }

    /**
     * Builds and shows a GuideView pointing at the view with the given id, dismissed by a tap
     * outside. The target is cast to CircleImageView, so the id must belong to one, and any
     * failure, including a missing view, is only logged.
     */
    public final void showGuide(String title, String desc, int id) {
        try {
            FragmentActivity activity = getActivity();
            CircleImageView targetView = (CircleImageView) getView().findViewById(id);
            StoryGuideListener guideListener = new StoryGuideListener(this);
            GuideView.Builder guideBuilder = new GuideView.Builder(activity)
                    .setTargetView(targetView)
                    .setGravity(GuideView.Gravity.auto)
                    .setDismissType(GuideView.DismissType.outside)
                    .setTitle(title);
            // With a null description the guide shows only its title.
            if (desc != null) {
                guideBuilder.setContentText(desc);
            }
            guideBuilder.setTitleTextSize(14)
                    .setContentTextSize(12)
                    .setGuideListener(guideListener)
                    .build()
                    .show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        // Releases the native ad before the view goes, then disposes the story and detail
        // observers so that late replies do not touch views that no longer exist.
        super.onDestroyView();
        try {
            if (nativeAdView != null) {
                nativeAdView.removeAllViews();
                nativeAdView.destroy();
                nativeAdView = null;
                // The container is hidden and dropped only when an ad view exists; without an ad
                // view, adContainer keeps its old reference.
                adContainer.setVisibility(View.GONE);
                adContainer = null;
            }

            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        try {
            // If storyObserver.dispose throws, detailObserver.dispose is skipped, because both
            // calls share one try block.
            storyObserver.dispose();
            detailObserver.dispose();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded for showSwitchAccountTooltip, which does nothing while the screen is hidden.
        isHidden = hidden;
        if (!hidden) {
            // On becoming visible, a login made since the last check (flag false, preference true)
            // triggers cookie setup and a detail fetch, which in turn loads stories. A logout
            // hides the profile picture and the story tray.
            if (!isLoggedIn && AppPreferences.getInstance().getBoolean("IsLogin")) {
                enableCookies();
                fetchUserDetail();
            } else if (!AppPreferences.getInstance().getBoolean("IsLogin")) {
                isLoggedIn = AppPreferences.getInstance().getBoolean("IsLogin");
                profilePic.setVisibility(View.INVISIBLE);
                storiesLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The null check keeps a pause without a matching registration from unregistering twice.
        if (downloadCompleteReceiver != null) {
            getActivity().unregisterReceiver(downloadCompleteReceiver);
            downloadCompleteReceiver = null;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result, READ_EXTERNAL_STORAGE in the download request, decides the
        // outcome. Code 111 leads to the gallery picker and code 222 to startDownload.
        try {
            if (requestCode == 111) {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGalleryPicker(105);
                } else {
                    MediaUtils.showToast(getActivity(), "Allow permission for storage access!");
                }
            } else if (requestCode == 222) {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    MediaUtils.showToast(getActivity(), "Allow permission for storage access!");
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new receiver listening for DOWNLOAD_COMPLETED_EVENT is registered on every resume,
        // paired with the unregister in onPause.
        downloadCompleteReceiver = new ClearSearchReceiver(this);
        receiverFilter = new IntentFilter();
        receiverFilter.addAction(AppConstants.DOWNLOAD_COMPLETED_EVENT);
        getActivity().registerReceiver(downloadCompleteReceiver, receiverFilter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Binds every view, wires listeners, configures the WebView and its page callbacks,
        // resizes the tool tiles on narrow screens, applies the login state and starts the native
        // ad load. The WebView must be set up before enableCookies runs in the logged-in branch
        // below.
        super.onViewCreated(view, savedInstanceState);
        menuIcon = view.findViewById(R.id.ivMenu);
        profilePic = view.findViewById(R.id.ivProfilePic);
        // A saved profile image URL is shown at once, before any login check, so the last known
        // picture appears without waiting for fetchUserDetail.
        if (AppPreferences.getInstance().prefs.getString("ProfileImageUrl", "").length() > 0) {
            Glide.with(this).load(AppPreferences.getInstance().prefs.getString("ProfileImageUrl", "")).into(profilePic);
            profilePic.setVisibility(View.VISIBLE);
        }
        scrollView = view.findViewById(R.id.scroll);
        pasteButton = view.findViewById(R.id.tvPaste);
        downloadButton = view.findViewById(R.id.tvDownload);
        urlEditText = view.findViewById(R.id.etURL);
        clearIcon = view.findViewById(R.id.ivClear);
        hashTagLayout = view.findViewById(R.id.layoutHashTag);
        resizeLayout = view.findViewById(R.id.layoutResize);
        statisticsLayout = view.findViewById(R.id.layoutStatistics);
        dpDownloaderLayout = view.findViewById(R.id.layoutDPDownloader);
        collageLayout = view.findViewById(R.id.layoutCollageMaker);
        photoGridLayout = view.findViewById(R.id.layoutPhotoGrid);
        helpIcon = view.findViewById(R.id.ivHelp);
        dpCreatorLayout = view.findViewById(R.id.layoutDPCreator);

        swipeLayout = view.findViewById(R.id.swipeLayout);
        // Pull-to-refresh reloads stories only when logged in; otherwise the spinner is stopped
        // straight away, because no observer would stop it.
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (AppPreferences.getInstance().getBoolean("IsLogin")) {
                    loadStories(StoryScreen.this);
                } else {
                    swipeLayout.setRefreshing(false);
                }
            }
        });

        storiesLayout = view.findViewById(R.id.layoutStories);
        storiesRecycler = view.findViewById(R.id.rvStories);
        // A grid with one span turned horizontal lays the stories out as a single sideways row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1);
        storiesRecycler.setLayoutManager(layoutManager);
        // Nested scrolling is off so the row does not take vertical scrolling from the enclosing
        // ScrollView.
        storiesRecycler.setNestedScrollingEnabled(false);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // The adapter gets the shared trays list, so storyObserver's in-place refill plus
        // notifyDataSetChanged is enough to update it.
        storiesAdapter = new StoryTrayAdapter(getActivity(), trays, new StoryClickHandler(this));
        storiesRecycler.setAdapter(storiesAdapter);

        rateUsLayout = view.findViewById(R.id.layoutRateUs);
        laterText = view.findViewById(R.id.tvLater);
        rateUsText = view.findViewById(R.id.tvRateUs);
        feedbackEditText = view.findViewById(R.id.etFeedback);
        ratingBar = view.findViewById(R.id.rotationratingbar_main);
        ratingBar.setOnRatingChangeListener(new BaseRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(BaseRatingBar ratingBar, float rating, boolean isUser) {
                // The feedback box appears for ratings below 4, so 3.5 shows it and 4 or 5 hides
                // it.
                feedbackEditText.setVisibility(rating < 4 ? View.VISIBLE : View.GONE);
            }
        });
        themeIcon = view.findViewById(R.id.ivChangeTheme);
        // NightMode "no" shows ic_night; "yes", an empty value or anything else shows ic_day.
        themeIcon.setImageResource(AppPreferences.getInstance().prefs.getString("NightMode", "").equals("no") ? R.drawable.ic_night : R.drawable.ic_day);
        themeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The icon and the new mode both come from the value before the switch: "yes"
                // shows ic_night and passes false, while any other value shows ic_day and passes
                // true to MainActivity.
                themeIcon.setImageResource(AppPreferences.getInstance().prefs.getString("NightMode", "").equals("yes") ? R.drawable.ic_night : R.drawable.ic_day);
                ((MainActivity) getActivity()).setNightModeEnabled(AppPreferences.getInstance().prefs.getString("NightMode", "").equals("yes") ? false : true);
            }
        });

        webView = (WebView) getView().findViewById(R.id.webView);
        // JavaScript is needed for the javascript: URL in onPageFinished that hands the page HTML
        // to the bridge, and DOM storage is on for the site's own scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        // Local file access from pages is off, while content URIs, popups and multiple windows are
        // allowed.
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowContentAccess(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        // The name JSInterface must match the window.JSInterface.processHTML call injected in
        // onPageFinished.
        webView.addJavascriptInterface(new JsHtmlBridge(), "JSInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // A redirect to the login page means the post cannot be read with the current
                // cookies, so the dialog is closed and the private post prompt is shown.
                if (url.contains("https://www.instagram.com/accounts/login/?next=")) {
                    MediaUtils.dismissProgressDialog();
                    showPrivatePostDialog(StoryScreen.this);
                } else {
                    // Runs once per load, because onPageStarted resets lastPageUrl to "". A repeat
                    // finish for the same URL only closes the progress dialog.
                    if (lastPageUrl.length() == 0 || !lastPageUrl.equals(url)) {
                        lastPageUrl = url;
                        // The page's html element is wrapped back in html tags and passed as a
                        // string to JsHtmlBridge.processHTML, which looks for the media id in it.
                        webView.loadUrl("javascript:window.JSInterface.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");

                        try {
                            // Needs cookieManager from enableCookies. The full cookie string for
                            // the site is kept alongside the three single values read from the
                            // page URL.
                            String cookies = cookieManager.getCookie("https://www.instagram.com/");

                            String sessionToken = MediaUtils.getCookieValue(cookieManager, url, "sessionid");
                            String csrfToken = MediaUtils.getCookieValue(cookieManager, url, "csrftoken");
                            String cookieUserID = MediaUtils.getCookieValue(cookieManager, url, "ds_user_id");

                            // Cookies are saved only when sessionid, csrftoken and ds_user_id are
                            // all present, so a logged-out page changes nothing.
                            if (sessionToken != null && csrfToken != null && cookieUserID != null) {
                                boolean isReplaced = false;
                                List<Account> savedCookies = AppPreferences.getInstance().getCookies();
                                // An account already saved under the same ds_user_id has its
                                // session, csrf token and cookie string replaced, so each user id
                                // appears once in the list.
                                if (savedCookies.size() > 0) {
                                    for (int i = 0; i < savedCookies.size(); i++) {
                                        if (savedCookies.get(i).userId.equals(cookieUserID)) {
                                            savedCookies.get(i).sessionId = sessionToken;
                                            savedCookies.get(i).csrfToken = csrfToken;
                                            savedCookies.get(i).cookies = cookies;
                                            isReplaced = true;
                                            break;
                                        }
                                    }
                                }
                                // A user id not yet in the list is added as a new account, which
                                // the switch-account list can then offer.
                                if (!isReplaced) {
                                    Account account = new Account();
                                    account.cookies = cookies;
                                    account.csrfToken = csrfToken;
                                    account.sessionId = sessionToken;
                                    account.userId = cookieUserID;
                                    savedCookies.add(account);
                                }

                                // The account list is saved, and the Cookies, csrf, session_id and
                                // user_id preferences are set to this session, each through its
                                // own editor.
                                AppPreferences.getInstance().putCookies(savedCookies);
                                SharedPrefs.Editor cookiesEditor = AppPreferences.getInstance().prefs.new Editor();
                                cookiesEditor.putString("Cookies", cookies);
                                cookiesEditor.b.apply();
                                SharedPrefs.Editor csrfEditor = AppPreferences.getInstance().prefs.new Editor();
                                csrfEditor.putString("csrf", csrfToken);
                                csrfEditor.b.apply();
                                SharedPrefs.Editor sessionEditor = AppPreferences.getInstance().prefs.new Editor();
                                sessionEditor.putString("session_id", sessionToken);
                                sessionEditor.b.apply();
                                SharedPrefs.Editor userIdEditor = AppPreferences.getInstance().prefs.new Editor();
                                userIdEditor.putString("user_id", cookieUserID);
                                userIdEditor.b.apply();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        MediaUtils.dismissProgressDialog();
                    }
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Each new load opens the progress dialog and clears lastPageUrl and pendingUrl.
                // With pendingUrl cleared, a later should_login reply shows the private post
                // dialog instead of loading the page again.
                MediaUtils.showProgressDialog(getActivity());
                lastPageUrl = "";
                pendingUrl = "";
            }
        });

        LinearLayout layoutHolder = view.findViewById(R.id.layoutToolsHolder);
        // Width needed for three tiles plus spacing. If dim_100 is 100px and dim_40 is 40px, that
        // is 3 × 100 + 40 = 340px.
        int minWidth = getResources().getDimensionPixelSize(R.dimen.dim_100) * 3 + getResources().getDimensionPixelSize(R.dimen.dim_40);
        // measure(0, 0) measures with unspecified specs, giving the width the tools row wants for
        // its content before layout.
        layoutHolder.measure(0, 0);

        // When the row's natural width is no more than that minimum, for example 320px against
        // 340px, every tile gets equal weight and fixed height and margins so they share the row
        // evenly.
        if (minWidth >= layoutHolder.getMeasuredWidth()) {
            // One LayoutParams object is shared by all nine tiles: full width, height dim_100,
            // weight 1, and the same margins.
            LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.dim_100), 1f);
            buttonParams.leftMargin = getResources().getDimensionPixelSize(R.dimen.dim_10);
            buttonParams.rightMargin = getResources().getDimensionPixelSize(R.dimen.dim_10);
            buttonParams.topMargin = getResources().getDimensionPixelSize(R.dimen.dim_5);
            buttonParams.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dim_15);

            hashTagLayout.setLayoutParams(buttonParams);
            resizeLayout.setLayoutParams(buttonParams);
            statisticsLayout.setLayoutParams(buttonParams);
            dpDownloaderLayout.setLayoutParams(buttonParams);
            collageLayout.setLayoutParams(buttonParams);
            photoGridLayout.setLayoutParams(buttonParams);

            LinearLayout layoutExtra1 = view.findViewById(R.id.layoutExtra1);
            LinearLayout layoutExtra2 = view.findViewById(R.id.layoutExtra2);

            layoutExtra1.setLayoutParams(buttonParams);
            dpCreatorLayout.setLayoutParams(buttonParams);
            layoutExtra2.setLayoutParams(buttonParams);
        }

        pasteButton.setOnClickListener(new StoryPasteClickListener(this));
        urlEditText.addTextChangedListener(new SearchTextWatcher(this));
        StoryUpdateListener updateListener = new StoryUpdateListener(this);
        try {
            // listeners is a list on the custom GoEditText; if it is null the add throws and is
            // only logged, and the update listener is not attached.
            urlEditText.listeners.add(updateListener);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
        clearIcon.setOnClickListener(new ClearSearchClickListener(this));
        helpIcon.setOnClickListener(new HelpClickListener(this));
        downloadButton.setOnClickListener(new StoryDownloadClickListener(this));
        menuIcon.setOnClickListener(new StoryMenuClickListener(this));
        loginText = getView().findViewById(R.id.loginBtn);
        loginText.setOnClickListener(new LoginClickListener(this));
        hashTagLayout.setOnClickListener(new HashtagClickListener(this));
        resizeLayout.setOnClickListener(new StoryResizeClickListener(this));
        statisticsLayout.setOnClickListener(new StoryStatisticsClickListener(this));
        dpDownloaderLayout.setOnClickListener(new StorySearchUserClickListener(this));
        collageLayout.setOnClickListener(new StoryCollageClickListener(this));
        photoGridLayout.setOnClickListener(new StoryPhotoGridClickListener(this));
        dpCreatorLayout.setOnClickListener(new StoryFrameClickListener(this));
        profilePic.setOnClickListener(new SwitchAccountClickListener(this));

        // Read after all listeners are wired. Both states keep the login text hidden and the
        // scroll view visible.
        isLoggedIn = AppPreferences.getInstance().getBoolean("IsLogin");

        loginText.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);

        // Logged in: the saved picture is loaded, the tooltip may show, cookies are enabled for
        // the WebView and the detail fetch starts, which then loads stories. Logged out: the
        // picture is hidden and no network call is made.
        if (isLoggedIn) {
            Glide.with(this).load(AppPreferences.getInstance().prefs.getString("ProfileImageUrl", "")).into(profilePic);
            showSwitchAccountTooltip();
            enableCookies();
            fetchUserDetail();
        } else {
            profilePic.setVisibility(View.INVISIBLE);
        }

        rateUsText.setOnClickListener(new FeedbackClickListener(this));
        laterText.setOnClickListener(new StoryRateLaterClickListener(this));

        try {
            // The native ad is requested only when isPurchased is false. The loaded and failed
            // callbacks receive this fragment.
            if (!AppPreferences.getInstance().getBoolean("isPurchased")) {
                adLoader = new AdLoader.Builder(getActivity(), getString(R.string.admob_native2))
                        .forNativeAd(new NativeAdLoadedListener(this))
                        .withAdListener(new AdLoadErrorListener(this))
                        .withNativeAdOptions(new NativeAdOptions.Builder().build())
                        .build();
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills screen.nativeAdView, which must already be inflated with the ad_* child views, from
     * the ad's assets and puts it as the only child of the given container. The container argument
     * is used, not the fragment's field.
     */
    public static void populateNativeAd(StoryScreen screen, FrameLayout adContainer, NativeAd nativeAd) {
        NativeAdView adView = screen.nativeAdView;

        // Set the ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // A missing body or call to action is made INVISIBLE, which keeps its space in the layout,
        // while a missing icon is made GONE.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // register the ad with its view and show it
        adView.setNativeAd(nativeAd);
        // Clearing first makes sure only the newest ad view is in the container.
        adContainer.removeAllViews();
        adContainer.addView(adView);
    }

    /**
     * Shows a login prompt whose only button hands over to LoginDialogClickListener; the show
     * listener also gets the dialog. A failure to build or show it, such as a detached fragment,
     * is only logged.
     */
    public static void showPrivatePostDialog(StoryScreen screen) {
        try {

            AlertDialog dialog = new AlertDialog.Builder(screen.getActivity())
                    .setMessage("This is a private post, Login into your account and download.")
                    .setPositiveButton("Login & Download", new LoginDialogClickListener(screen))
                    .create();
            dialog.setOnShowListener(new LoginDialogShowListener(screen, dialog));


            dialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Opens a chooser for any image through ACTION_GET_CONTENT. The pick returns to
     * onActivityResult under the given code, where 105 starts the resize flow.
     */
    public final void openGalleryPicker(int requestCode) {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(photoPickerIntent, "Select Picture"), requestCode);
    }

    /**
     * Receives every JSON reply, both the ?__a=1 post request from downloadFromUrl and the media
     * info request from JsHtmlBridge. It turns each photo or video it finds into a named download
     * in the app's save directory.
     */
    public DisposableObserver<JsonObject> jsonObserver = new DisposableObserver<JsonObject>() {
        @Override
        public void onComplete() {
            MediaUtils.dismissProgressDialog();
        }

        @Override
        public void onError(Throwable e) {
            // A failed request closes the progress dialog and shows a generic error toast.
            e.printStackTrace();
            MediaUtils.dismissProgressDialog();
            // Wrapped so that a failure showing the toast, for example after the fragment has left
            // its activity, is only logged.
            try {
                MediaUtils.showToast(getActivity(), "Problem while downloading media");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onNext(JsonObject data) {
            // The check runs on the whole serialised response, so should_login anywhere in it
            // counts. When logged in with a link still pending, the progress dialog stays open
            // because the WebView load reopens and closes it.
            if (data.toString().contains("should_login")) {
                if (AppPreferences.getInstance().getBoolean("IsLogin") && pendingUrl.length() > 0) {
                    List<Cookie> cookies;

                    List<Account> profiles = AppPreferences.getInstance().getCookies();
                    if (profiles == null || profiles.size() <= 0) {

                        loadCookiesForUrl("https://www.instagram.com/");
                    } else {
                        cookies = parseCookieString(AppPreferences.getInstance().getString("Cookies"));
                        storeCookies(cookies, "https://www.instagram.com/");
                    }
                    webView.loadUrl(pendingUrl);

                } else {
                    MediaUtils.dismissProgressDialog();
                    showPrivatePostDialog(StoryScreen.this);
                }
            } else {
                MediaUtils.dismissProgressDialog();
                try {
                    // Replies with items come from the media info request. Each item is a
                    // carousel, whose children are all downloaded, or a single photo or video.
                    // Only media types 1 (photo, saved as .png) and 2 (video, saved as .mp4) are
                    // handled; any other type is skipped.
                    if (data.has("items")) {
                        Type responseType = new PostDownloadTypeToken(this).getType();
                        PostDownloadResponseModel postDownloadAPIModel = new Gson().fromJson(data, responseType);
                        if (postDownloadAPIModel != null && postDownloadAPIModel.getItems() != null) {
                            for (int i = 0; i < postDownloadAPIModel.getItems().size(); i++) {
                                // A carousel count above 0 means the item's own media is ignored
                                // and each child in carousel_media is saved under the child's id.
                                if (postDownloadAPIModel.getItems().get(i).getCarouselMediaCount() > 0) {
                                    for (int j = 0; j < postDownloadAPIModel.getItems().get(i).getCarouselMedia().size(); j++) {
                                        if (postDownloadAPIModel.getItems().get(i).getCarouselMedia().get(j).getMediaType() == 1) {
                                            // The first image candidate is taken, so for a child
                                            // with id 123 the file is the save directory, then
                                            // app_name, then 123.png.
                                            String path = postDownloadAPIModel.getItems().get(i).getCarouselMedia().get(j).getImageVersions2().getCandidates().get(ZERO).getUrl();
                                            // The file path is checked before the download starts,
                                            // so the Download Started toast appears only for a
                                            // file that does not exist yet.
                                            notifyDownloadStarted(StoryScreen.this, MediaUtils.getSaveDirectory(getActivity()) + getString(R.string.app_name) + postDownloadAPIModel.getItems().get(i).getCarouselMedia().get(j).getId() + ".png");
                                            MediaUtils.downloadMedia(path, MediaUtils.getSaveDirectory(getActivity()), getActivity(), getString(R.string.app_name) + postDownloadAPIModel.getItems().get(i).getCarouselMedia().get(j).getId() + ".png", "Download");
                                        } else if (postDownloadAPIModel.getItems().get(i).getCarouselMedia().get(j).getMediaType() == 2) {
                                            notifyDownloadStarted(StoryScreen.this, MediaUtils.getSaveDirectory(getActivity()) + getString(R.string.app_name) + postDownloadAPIModel.getItems().get(i).getCarouselMedia().get(j).getId() + ".mp4");
                                            MediaUtils.downloadMedia(postDownloadAPIModel.getItems().get(i).getCarouselMedia().get(j).getVideoVersions().get(ZERO).getUrl(), MediaUtils.getSaveDirectory(getActivity()), getActivity(), getString(R.string.app_name) + postDownloadAPIModel.getItems().get(i).getCarouselMedia().get(j).getId() + ".mp4", "Download");
                                        }
                                    }
                                } else {
                                    // A non-carousel item is saved under the item's own id, using
                                    // the first image candidate or the first video version.
                                    if (postDownloadAPIModel.getItems().get(i).getMediaType() == 1) {
                                        String path = postDownloadAPIModel.getItems().get(i).getImageVersions2().getCandidates().get(ZERO).getUrl();
                                        notifyDownloadStarted(StoryScreen.this, MediaUtils.getSaveDirectory(getActivity()) + getString(R.string.app_name) + postDownloadAPIModel.getItems().get(i).getId() + ".png");
                                        MediaUtils.downloadMedia(path, MediaUtils.getSaveDirectory(getActivity()), getActivity(), getString(R.string.app_name) + postDownloadAPIModel.getItems().get(i).getId() + ".png", "Download");
                                    } else if (postDownloadAPIModel.getItems().get(i).getMediaType() == 2) {
                                        notifyDownloadStarted(StoryScreen.this, MediaUtils.getSaveDirectory(getActivity()) + getString(R.string.app_name) + postDownloadAPIModel.getItems().get(i).getId() + ".mp4");
                                        MediaUtils.downloadMedia(postDownloadAPIModel.getItems().get(i).getVideoVersions().get(ZERO).getUrl(), MediaUtils.getSaveDirectory(getActivity()), getActivity(), getString(R.string.app_name) + postDownloadAPIModel.getItems().get(i).getId() + ".mp4", "Download");
                                    }
                                }
                            }
                        }
                    } else if (data.has("graphql")) {
                        // Replies with graphql come from the ?__a=1 request. A sidecar post has
                        // one edge per child; otherwise the shortcode media itself is the only
                        // file.
                        Type responseType = new ResponseModelTypeToken(this).getType();
                        ResponseModel responseModel = new Gson().fromJson(data.toString(), responseType);
                        // Each edge's node is saved as a video from its video URL or as an image
                        // from its display resources, named by the node's id.
                        EdgeSidecarToChildren edges = responseModel.getGraphql().getShortcodeMedia().getEdgeSidecarToChildren();
                        if (edges != null) {
                            List<Edge> allEdges = edges.getEdges();
                            for (int i = 0; i < allEdges.size(); i++) {
                                if (allEdges.get(i).getNode().isVideo()) {
                                    String path = allEdges.get(i).getNode().getVideoUrl();

                                    notifyDownloadStarted(StoryScreen.this, MediaUtils.getSaveDirectory(getActivity()) + getString(R.string.app_name) + allEdges.get(i).getNode().getId() + ".mp4");
                                    MediaUtils.downloadMedia(path, MediaUtils.getSaveDirectory(getActivity()), getActivity(), getString(R.string.app_name) + allEdges.get(i).getNode().getId() + ".mp4", "Download");

                                } else {
                                    // The last display resource is taken, for example the third of
                                    // three entries.
                                    String path = allEdges.get(i).getNode().getDisplayResources().get(allEdges.get(i).getNode().getDisplayResources().size() - 1).getSrc();

                                    notifyDownloadStarted(StoryScreen.this, MediaUtils.getSaveDirectory(getActivity()) + getString(R.string.app_name) + allEdges.get(i).getNode().getId() + ".png");
                                    MediaUtils.downloadMedia(path, MediaUtils.getSaveDirectory(getActivity()), getActivity(), getString(R.string.app_name) + allEdges.get(i).getNode().getId() + ".png", "Download");

                                }
                            }
                        } else {
                            // Without sidecar children the post is one file, saved as .mp4 when it
                            // is a video and otherwise as .png from the last display resource.
                            if (responseModel.getGraphql().getShortcodeMedia().isVideo()) {
                                String path = responseModel.getGraphql().getShortcodeMedia().getVideoUrl();
                                notifyDownloadStarted(StoryScreen.this, MediaUtils.getSaveDirectory(getActivity()) + getString(R.string.app_name) + responseModel.getGraphql().getShortcodeMedia().getId() + ".mp4");
                                MediaUtils.downloadMedia(path, MediaUtils.getSaveDirectory(getActivity()), getActivity(), getString(R.string.app_name) + responseModel.getGraphql().getShortcodeMedia().getId() + ".mp4", "Download");
                            } else {
                                String path = responseModel.getGraphql().getShortcodeMedia().getDisplayResources().get(responseModel.getGraphql().getShortcodeMedia().getDisplayResources().size() - 1).getSrc();
                                notifyDownloadStarted(StoryScreen.this, MediaUtils.getSaveDirectory(getActivity()) + getString(R.string.app_name) + responseModel.getGraphql().getShortcodeMedia().getId() + ".png");
                                MediaUtils.downloadMedia(path, MediaUtils.getSaveDirectory(getActivity()), getActivity(), getString(R.string.app_name) + responseModel.getGraphql().getShortcodeMedia().getId() + ".png", "Download");
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles the story tray reply and always stops the pull-to-refresh spinner. An error also
     * hides the story row.
     */
    public DisposableObserver<StoryModel> storyObserver = new DisposableObserver<StoryModel>() {
        @Override
        public void onComplete() {
            swipeLayout.setRefreshing(false);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            swipeLayout.setRefreshing(false);
            storiesLayout.setVisibility(View.GONE);
        }

        @Override
        public void onNext(StoryModel storyModel) {
            try {

                // The list is emptied before refilling, so the row never holds entries from an
                // older reply.
                trays.clear();
                // Only entries with a user are kept, so a tray of five with one userless entry
                // shows four. The row is shown only when the tray is non-empty and is not hidden
                // here when it comes back empty.
                if (storyModel.getTray() != null && storyModel.getTray().size() > 0) {
                    for (int i = 0; i < storyModel.getTray().size(); i++) {
                        if (storyModel.getTray().get(i).getUser() != null) {
                            trays.add(storyModel.getTray().get(i));
                        }
                    }
                    storiesLayout.setVisibility(View.VISIBLE);
                }
                // The shared list was changed in place, so a full data-set notice is enough to
                // redraw the row.
                storiesAdapter.notifyDataSetChanged();
                swipeLayout.setRefreshing(false);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Shows Download Started only when nothing exists yet at the target path; for an existing file
     * it stays quiet, while the caller still requests the download.
     */
    public static void notifyDownloadStarted(StoryScreen screen, String path) {

        File f = new File(path);
        if (!f.exists())
            MediaUtils.showToast(screen.getActivity(), "Download Started");
    }

    /**
     * Stores the logged-in user's profile and refreshes the matching saved account. Both
     * completion and error call loadStories, so stories are loaded once per detail request whether
     * or not it worked.
     */
    public DisposableObserver<FullDetailModel> detailObserver = new DisposableObserver<FullDetailModel>() {
        @Override
        public void onComplete() {
            loadStories(StoryScreen.this);
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            loadStories(StoryScreen.this);
        }

        @Override
        public void onNext(FullDetailModel apiAccountDetails) {
            try {
                AppPreferences appPreferences = AppPreferences.getInstance();
                SharedPrefs.Editor fullNameEditor = appPreferences.prefs.new Editor();
                // Full name, username and both profile image URLs are each saved through their own
                // editor, and then the new picture is shown.
                fullNameEditor.putString("Fullname", apiAccountDetails.getData().getUser().getFullName());
                fullNameEditor.apply();
                SharedPrefs.Editor usernameEditor = appPreferences.prefs.new Editor();
                usernameEditor.putString("Username", apiAccountDetails.getData().getUser().getUsername());
                usernameEditor.apply();
                SharedPrefs.Editor profileHdEditor = appPreferences.prefs.new Editor();
                profileHdEditor.putString("ProfileImageUrlHD", apiAccountDetails.getData().getUser().getHdProfilePicInfo().getUrl());
                profileHdEditor.apply();
                SharedPrefs.Editor profileEditor = appPreferences.prefs.new Editor();
                profileEditor.putString("ProfileImageUrl", apiAccountDetails.getData().getUser().getProfilePicUrl());
                profileEditor.apply();
                Glide.with(StoryScreen.this).load(apiAccountDetails.getData().getUser().getProfilePicUrl()).into(profilePic);
                profilePic.setVisibility(View.VISIBLE);
                List<Account> profiles = AppPreferences.getInstance().getCookies();
                for (int i = 0; i < profiles.size(); i++) {
                    // The numeric user id is turned into a string to match the userId that
                    // onPageFinished saved from ds_user_id. Only the first match is updated.
                    if (profiles.get(i).userId.equals(apiAccountDetails.getData().getUser().getId() + "")) {
                        profiles.get(i).username = apiAccountDetails.getData().getUser().getUsername();
                        profiles.get(i).profileImageUrlHd = apiAccountDetails.getData().getUser().getHdProfilePicInfo().getUrl();
                        profiles.get(i).profileImageUrl = apiAccountDetails.getData().getUser().getProfilePicUrl();
                        break;
                    }
                }
                // The list is written back even when no account matched, so it is saved unchanged
                // in that case.
                AppPreferences.getInstance().putCookies(profiles);

                // Called again here so that a login made after the view was created can still show
                // the one-time tooltip.
                showSwitchAccountTooltip();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * Called from page JavaScript through the name JSInterface, so processHTML does not run on the
     * main thread. Any failure closes the progress dialog and shows an error toast.
     */
    public class JsHtmlBridge {
        // extracts the media id from the loaded page and requests the media info
        @JavascriptInterface
        public void processHTML(String html) {
            try {
                // Jsoup parses the page and writes it out again, giving one string in which the
                // two JSON keys are looked for.
                String content = Jsoup.parse(html, "").toString();
                // Takes the text from "media_id": up to the character before "media_owner_id":,
                // which drops the comma between them. For
                // ..."media_id":"1_2","media_owner_id":"2"... this gives "media_id":"1_2". If
                // either key is missing, indexOf gives -1, substring throws and the catch below
                // runs.
                String innerContent = content.substring(content.indexOf("\"media_id\":"), content.indexOf("\"media_owner_id\":") - 1);
                innerContent = "{" + innerContent + "}";
                JSONObject mediaJson = new JSONObject(innerContent);
                String mediaId = mediaJson.getString("media_id");
                String infoUrl = "https://i.instagram.com/api/v1/media/" +
                        mediaId +
                        "/info/";
                // The info response goes to the same jsonObserver as the direct link request. If
                // that response also holds should_login, onNext finds pendingUrl cleared by
                // onPageStarted and shows the private post dialog.
                ApiRepository.getInstance(getActivity()).fetchLoginStatus(jsonObserver, infoUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
                MediaUtils.dismissProgressDialog();
                // The bridge runs on the WebView's own thread, so the toast is shown on the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        MediaUtils.showToast(getActivity(), "Problem while downloading media");
                    }
                });
            }
        }
    }
}
