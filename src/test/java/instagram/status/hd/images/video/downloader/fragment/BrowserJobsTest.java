/*
 * Robolectric tests of the in-app browser fragment against the local server from ServerTestBase.
 * They cover the login page, saving and restoring a session, logging out when no session is found,
 * intent-link fallbacks, and the page's JavaScript bridge. openBrowser builds MainActivity and
 * looks up the fragment tagged "Browser". The tests then call the WebViewClient callbacks and the
 * bridge methods by hand rather than loading real pages.
 */
package instagram.status.hd.images.video.downloader.fragment;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebViewClient;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.constants.AppConstants;
import app.model.Account;
import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.ServerTestBase;
import instagram.status.hd.images.video.downloader.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class BrowserJobsTest extends ServerTestBase {
    static BrowserScreen openBrowser() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets pending fragment transactions run, so the tag lookup finds the fragment.
        idle();
        return (BrowserScreen) main.getSupportFragmentManager().findFragmentByTag("Browser");
    }

    @Test
    public void browserOpensLoginPageSavesTheLoginAndFetchesTheNewAccount() throws Exception {
        BrowserScreen browser = openBrowser();
        // The browser fragment is present from the start but hidden.
        assertTrue(browser.isHidden());
        ShadowWebView page = shadowOf(browser.webView);
        assertEquals(AppConstants.LOGIN_URL, page.getLastLoadedUrl());
        // An AdView must be the first child of the parent layout.
        assertTrue(((ViewGroup) browser.getView().findViewById(R.id.layoutParent)).getChildAt(0) instanceof AdView);

        // the user logs in on the page: the service sets the session cookies, the page finishes
        logInOnPage("anna.lake", "anna-pass");
        // Finishing the home page is what reads the session: the user id and the login flag are
        // saved from it.
        page.getWebViewClient().onPageFinished(browser.webView, "https://www.instagram.com/");
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals("1001", prefs.getString("user_id"));
        assertTrue(prefs.getBoolean("IsLogin"));
        // the download-button script ran on the page
        assertTrue(page.getLastEvaluatedJavascript().contains("jsInterface.onReceiveImageUrl"));

        // a new account: its full detail arrives from the service
        waitUntil(() -> "anna.lake".equals(AppPreferences.getInstance().getString("Username")));
        // The profile URLs point at the test server, so the detail of the new account was fetched
        // from it.
        assertEquals(server.baseUrl() + "/media/avatar_anna.png", AppPreferences.getInstance().getString("ProfileImageUrl"));
        // Saved accounts come back from getCookies; one login must give exactly one account with
        // its id, name and HD avatar.
        List<Account> accounts = AppPreferences.getInstance().getCookies();
        assertEquals(1, accounts.size());
        assertEquals("1001", accounts.get(0).userId);
        assertEquals("anna.lake", accounts.get(0).username);
        assertEquals(server.baseUrl() + "/media/avatar_anna_hd.png", accounts.get(0).profileImageUrlHd);

        // the next opening (after a login returns to the story tab) restores the saved cookies
        CookieManager.getInstance().removeAllCookies(null);
        StoryScreen story = (StoryScreen) browser.getParentFragmentManager().findFragmentByTag("Story");
        // Request code 1000 with RESULT_OK reloads the home page in the browser.
        story.onActivityResult(1000, Activity.RESULT_OK, null);
        assertEquals("https://www.instagram.com/", page.getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("https://www.instagram.com/").contains("ds_user_id=1001"));
    }

    @Test
    public void pageWithoutSessionLogsOutAndIntentLinksFallBack() {
        BrowserScreen browser = openBrowser();
        AppPreferences.getInstance().putBoolean2("IsLogin", true);
        WebViewClient client = shadowOf(browser.webView).getWebViewClient();
        // The login flag is set but there are no session cookies, so finishing the page must clear
        // the flag and every saved account.
        client.onPageFinished(browser.webView, "https://www.instagram.com/");
        assertFalse(AppPreferences.getInstance().getBoolean("IsLogin"));
        assertTrue(AppPreferences.getInstance().getCookies().isEmpty());

        // The target package is not installed; the link is reported handled and its decoded web
        // fallback is loaded instead.
        assertTrue(client.shouldOverrideUrlLoading(browser.webView,
                "intent://x#Intent;scheme=app;package=no.such.app;S.browser_fallback_url=https%3A%2F%2Fexample.org%2F;end"));
        assertEquals("https://example.org/", shadowOf(browser.webView).getLastLoadedUrl());
        // a fallback that is no web address is not loaded in the logged-in page
        assertTrue(client.shouldOverrideUrlLoading(browser.webView,
                "intent://x#Intent;scheme=app;package=no.such.app;S.browser_fallback_url=market%3A%2F%2Fdetails%3Fid%3Dno.such.app;end"));
        // The last loaded URL is still the earlier web fallback, so the market fallback was not
        // loaded.
        assertEquals("https://example.org/", shadowOf(browser.webView).getLastLoadedUrl());
    }

    @Test
    public void pageBridgeDownloadsReportsMobileAndSavesPage() throws Exception {
        BrowserScreen browser = openBrowser();
        BrowserScreen.JsInterface bridge = (BrowserScreen.JsInterface) shadowOf(browser.webView).getJavascriptInterface("jsInterface");
        Context context = browser.getActivity();

        // The file name comes from the URL path without its query, so the download goes to
        // photo_1.jpg in the save directory.
        bridge.onReceiveImageUrl("https://cdn.example/p/photo_1.jpg?size=large");
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor download = dm.query(new DownloadManager.Query());
        assertTrue(download.moveToFirst());
        assertEquals("https://cdn.example/p/photo_1.jpg?size=large", download.getString(download.getColumnIndex(DownloadManager.COLUMN_URI)));
        assertEquals(Uri.fromFile(new File(MediaUtils.getSaveDirectory(context) + "photo_1.jpg")).toString(),
                download.getString(download.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
        // A blob URL cannot be downloaded, so a toast is shown instead.
        bridge.onReceiveImageUrl("blob:https://www.instagram.com/x");
        assertEquals("This video can not be downloaded", ShadowToast.getTextOfLatestToast());

        assertFalse(AppPreferences.getInstance().getBoolean("isMobile"));
        // A true argument sets the isMobile preference, which starts out false.
        bridge.isShowSwitchAccountButton(true);
        assertTrue(AppPreferences.getInstance().getBoolean("isMobile"));

        bridge.getBase64FromBlobData("data:text/html;base64," + Base64.encodeToString("<p>hi</p>".getBytes(), Base64.NO_WRAP));
        // Decoded page data is written to the save directory in a file whose name ends in "_.htm".
        File[] pages = new File(MediaUtils.getSaveDirectory(context)).listFiles((dir, name) -> name.endsWith("_.htm"));
        assertEquals(1, pages.length);
        assertEquals("<p>hi</p>", new String(Files.readAllBytes(pages[0].toPath())));
        // data cut short does not decode: nothing is saved and no success is reported
        ShadowToast.reset();
        bridge.getBase64FromBlobData("data:text/html;base64,P");
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
