/*
 * Drives the story screen's URL field and download button inside a MainActivity built by
 * ServiceJobsBase. Each outcome is read as the DownloadManager requests that requests() lists, or
 * as the latest toast, dialog or started activity. The tests fill the field, click, and then wait
 * with waitUntil until the expected number of requests or the expected toast appears. For links
 * that are answered by loading the page, finishPage() plays the WebView client's callbacks. It
 * then fetches the page from the test server with the stored cookies and hands the HTML to
 * bridge(), which runs the page bridge on a thread of its own. open() must run before any story
 * field is touched, and logIn() runs before open() when a session is needed.
 */
package instagram.status.hd.images.video.downloader.fragment;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.Scanner;

import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.activity.LoginActivity;

/** Issue 6, jobs 1-3: a post or reel link downloaded from the story screen, by hand or automatically. */
@RunWith(RobolectricTestRunner.class)
public class PostDownloadJobsTest extends ServiceJobsBase {

    /**
     * Waits for at least count requests in total, not count new ones, so callers pass a running
     * total: 2, then 3, then 4 in the test below.
     */
    void download(String link, int count) throws InterruptedException {
        story.urlEditText.setText(link);
        story.downloadButton.performClick();
        waitUntil(() -> requests().size() >= count);
    }

    @Test
    public void pastedPostLinkDownloadsEveryPhotoIntoTheSaveFolder() throws InterruptedException {
        open();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/AnnaAlbum1/?igsh=abc"));
        // Paste copies the clip text into the field as it is, query string included, as the next
        // assertion checks.
        story.pasteButton.performClick();
        assertEquals("https://www.instagram.com/p/AnnaAlbum1/?igsh=abc", story.urlEditText.getText().toString());
        story.downloadButton.performClick();
        // An album link gives one request per item. Each title is APP joined with no separator to
        // the file name, so APP + "2103.png" reads "Story Saver2103.png".
        waitUntil(() -> requests().size() == 2);
        assertEquals("[" + APP + "2103.png <- /media/photo_blue.png, " + APP + "2104.png <- /media/photo_green.png]", requests().toString());
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bothAnswerShapesGiveOneRequestPerPhotoOrVideo() throws InterruptedException {
        open();
        // items answer: a carousel with a photo and a video
        download("https://www.instagram.com/p/BenAlbum1/", 2);
        // graphql answers: a single video (a /tv/ link) and a single photo
        download("https://www.instagram.com/tv/BenVideo1/", 3);
        // A link with http, no www and no trailing slash is still accepted.
        download("http://instagram.com/p/BenImage1", 4);
        // The carousel's two items get names with an underscore part (2004_1002, 2005_1002), while
        // the two single answers do not (2002, 2001). Entries keep the order in which the requests
        // were made.
        assertEquals("[" + APP + "2004_1002.png <- /media/photo_orange.png, " + APP + "2005_1002.mp4 <- /media/clip.mp4, "
                + APP + "2002.mp4 <- /media/clip.mp4, " + APP + "2001.png <- /media/photo_green.png]", requests().toString());
    }

    @Test
    public void urlRulesAndAlreadyDownloadedMedia() throws Exception {
        open();
        // With the field empty the button only toasts. A profile link with no post part is then
        // refused as invalid.
        story.downloadButton.performClick();
        assertEquals("Please enter a url", ShadowToast.getTextOfLatestToast());
        story.urlEditText.setText("https://www.instagram.com/ben.moor/");
        story.downloadButton.performClick();
        assertEquals("Please enter a valid url", ShadowToast.getTextOfLatestToast());
        // Creating the file that the photo would be saved as makes the screen skip the download:
        // the toast appears and no request is made.
        assertTrue(new File(MediaUtils.getSaveDirectory(app) + APP + "2001.png").createNewFile());
        story.urlEditText.setText("https://www.instagram.com/p/BenImage1/");
        story.downloadButton.performClick();
        waitUntil(() -> ShadowToast.getTextOfLatestToast().equals("This media is already downloaded"));
        assertEquals(0, requests().size());
        // A shared story link is taken as valid and asked for.
        story.urlEditText.setText("https://www.instagram.com/s/aGlnaGxpZ2h0OjE3/?story_media_id=3001_1002");
        story.downloadButton.performClick();
        // Only the part before the query string is kept as the pending URL.
        assertEquals("https://www.instagram.com/s/aGlnaGxpZ2h0OjE3/", story.pendingUrl);
    }

    @Test
    public void downloadCompleteBroadcastClearsTheFieldCountsAndToasts() throws Exception {
        open();
        download("https://www.instagram.com/p/BenImage1/", 1);
        // ShadowDownloadManager writes no files, so the expected file is created by hand before
        // the completion broadcast is sent directly.
        assertTrue(new File(MediaUtils.getSaveDirectory(app) + APP + "2001.png").createNewFile());
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        idle();
        assertEquals("", story.urlEditText.getText().toString());
        assertEquals("Download Completed", ShadowToast.getTextOfLatestToast());
        // DownloadCount goes from unset to 1 after this single completion.
        assertEquals(1, AppPreferences.getInstance().getInt("DownloadCount"));
    }

    @Test
    public void privatePostAsksToLogIn() throws InterruptedException {
        open();
        story.urlEditText.setText("https://www.instagram.com/p/CaraImage1/");
        story.downloadButton.performClick();
        // Polls until an androidx AlertDialog is the latest dialog, because the private-post
        // answer arrives some time after the click.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("This is a private post, Login into your account and download.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // getNextStartedActivity pops started intents in order. Intents without a component are
        // skipped until the explicit one for LoginActivity appears.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        while (next.getComponent() == null) {
            next = shadowOf(controller.get()).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(0, requests().size());
    }

    @Test
    public void autoDownloadOnWindowFocusAndOnPaste() throws InterruptedException {
        // Auto mode must be on and the clip must be in place before open(), so that the focus
        // change finds both.
        AppPreferences.getInstance().putBoolean("AutoDownloadMode", true);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/BenImage1/"));
        open();
        // Gaining window focus reads the clipboard and starts the download. The clip is then
        // replaced by empty text, as the assertion below shows.
        controller.get().onWindowFocusChanged(true);
        waitUntil(() -> requests().size() == 1);
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/BenVideo1/"));
        // The field is cleared first. Pasting through the context-menu item then starts the second
        // download without the button being pressed.
        story.urlEditText.setText("");
        story.urlEditText.onTextContextMenuItem(android.R.id.paste);
        waitUntil(() -> requests().size() == 2);
        assertEquals(APP + "2002.mp4 <- /media/clip.mp4", requests().get(1));
    }

    /** What the WebView does with a loaded page: the page's HTML, fetched with its cookies, handed to the bridge. */
    void finishPage(String url) throws Exception {
        // Checks that the screen loaded exactly this URL, with its query string dropped, before
        // the start and finish callbacks are played.
        WebView webView = story.webView;
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        shadowOf(webView).getWebViewClient().onPageStarted(webView, url, null);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // After onPageFinished the client loads a javascript: URL that passes the document to
        // JSInterface.processHTML. The test stands in for that step by fetching the page itself.
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith("javascript:window.JSInterface.processHTML("));
        // The service host is swapped for server.baseUrl(), and the cookies that CookieManager
        // holds for the service are sent, so the server answers as it would to that session.
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new URL(url.replace("https://www.instagram.com", server.baseUrl())).openConnection();
        page.setRequestProperty("Cookie", CookieManager.getInstance().getCookie("https://www.instagram.com/"));
        // The \A delimiter makes next() return the whole stream as one string.
        bridge(new Scanner(page.getInputStream(), "UTF-8").useDelimiter("\\A").next());
    }

    /** Calls the page bridge on a thread of its own, as the WebView's JavaBridge thread does. */
    void bridge(String html) throws InterruptedException {
        // join() blocks until processHTML returns, so anything it posts to the main looper is
        // queued before the test idles or waits.
        Thread javaBridge = new Thread(() -> ((StoryScreen.JsHtmlBridge) shadowOf(story.webView).getJavascriptInterface("JSInterface")).processHTML(html));
        javaBridge.start();
        javaBridge.join();
    }

    @Test
    public void reelLinkLoadsThePageAndItsMediaIdIsDownloaded() throws Exception {
        // The login has to be stored before open(), so the screen's requests carry the session.
        logIn("anna.lake", "anna-pass");
        open();
        story.urlEditText.setText("https://www.instagram.com/reel/BenVideo1/?igsh=abc");
        story.downloadButton.performClick();
        // The reel is not answered directly: the page at the link, without its query string, is
        // loaded. One request follows, named 2002_1002.
        finishPage("https://www.instagram.com/reel/BenVideo1/");
        waitUntil(() -> requests().size() == 1);
        assertEquals(APP + "2002_1002.mp4 <- /media/clip.mp4", requests().get(0));
    }

    @Test
    public void pageRouteLoginAndErrorBranches() throws Exception {
        // Logged in: a private post's ?__a=1 answer asks for a login, so the page is loaded with the session.
        logIn("ben.moor", "ben-pass");
        open();
        story.urlEditText.setText("https://www.instagram.com/p/CaraImage1/");
        story.downloadButton.performClick();
        // Waits until the WebView points at the post page, which follows the first answer asking
        // for a login.
        waitUntil(() -> "https://www.instagram.com/p/CaraImage1/".equals(shadowOf(story.webView).getLastLoadedUrl()));
        finishPage("https://www.instagram.com/p/CaraImage1/");
        waitUntil(() -> requests().size() == 1);
        assertEquals(APP + "2201_1003.png <- /media/photo_orange.png", requests().get(0));
        // A page without a media id
        bridge("<html><body>Sorry, this page isn't available.</body></html>");
        idle();
        assertEquals("Problem while downloading media", ShadowToast.getTextOfLatestToast());
        // Sent to the login page
        shadowOf(story.webView).getWebViewClient().onPageFinished(story.webView, "https://www.instagram.com/accounts/login/?next=/reel/CaraImage1/");
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("This is a private post, Login into your account and download.", message.getText().toString());
    }
}
