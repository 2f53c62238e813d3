/*
 * Robolectric tests for push notifications, the web page a push opens, ads that get no fill, a
 * purchase that switches native ads off, and in-app update checks. Screens are opened through a
 * ShellScreens instance that tearDown closes after each test. Looper and network handling comes
 * from statically imported TestSupport helpers such as idle, idleFor, next and offline. Update
 * tests swap a Play Core FakeAppUpdateManager into MainActivity.appUpdateManager and drive its
 * download states by hand, then run AppUpdateSuccessListener the way a real update-info task
 * would.
 */
package instagram.status.hd.images.video.downloader.activity;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static instagram.status.hd.images.video.downloader.activity.ShellScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.listener.AppUpdateSuccessListener;
import app.util.AdManager;
import app.util.AppPreferences;
import instagram.status.hd.images.video.downloader.FirebaseNotificationService;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.utils.ActivityManager;

@RunWith(RobolectricTestRunner.class)
public class PushAdsUpdateJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own
     * ShellScreens.
     */
    private final ShellScreens screens = new ShellScreens();

    @After
    public void tearDown() {
        // Runs after every test, pass or fail, so screens opened by one test do not carry into the
        // next.
        screens.closeAll();
    }

    /**
     * Sends a data message to a freshly set-up FirebaseNotificationService, then searches every
     * posted notification for the given title. The search is needed because notifications pile up
     * within a test: after "Sale" and then "Hello" are pushed, push for "Hello" still returns the
     * "Hello" notification. Returns null when no notification has that title.
     */
    static Notification push(String title, String message, String url) {
        RemoteMessage.Builder message_ = new RemoteMessage.Builder("all").addData("title", title).addData("message", message);
        // Without a url the message carries no "url" key at all, which is the case that makes the
        // tap open the splash screen.
        if (url != null) {
            message_.addData("url", url);
        }
        Robolectric.setupService(FirebaseNotificationService.class).onMessageReceived(message_.build());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification shown : shadowOf(manager).getAllNotifications()) {
            if (title.equals(shown.extras.getString(Notification.EXTRA_TITLE))) {
                return shown;
            }
        }
        return null;
    }

    @Test
    public void pushWithUrlOpensItsPageAndWithoutUrlTheSplash() {
        // The message holds HTML markup, and the test expects the shown text to be plain "Half
        // price" with the tags removed.
        Notification withUrl = push("Sale", "<b>Half</b> price", "https://news.example/sale");
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("InSave", withUrl.getChannelId());
        assertEquals("Story Saver", manager.getNotificationChannel("InSave").getName().toString());
        assertEquals("Sale", withUrl.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price", withUrl.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // getSavedIntent reads the Intent stored inside the notification's PendingIntent, which is
        // what a tap would launch.
        Intent tap = shadowOf(withUrl.contentIntent).getSavedIntent();
        assertEquals(PushNotificationActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("https://news.example/sale", tap.getStringExtra("url"));

        Intent plain = shadowOf(push("Hello", "New tools", null).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), plain.getComponent().getClassName());
        assertEquals("Hello", plain.getStringExtra("title"));
        assertEquals("New tools", plain.getStringExtra("message"));
    }

    @Test
    public void pushPageLoadsRefreshesAndSendsMarketLinksOutThenBackToMain() throws Exception {
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PushNotificationActivity.class).putExtra("url", "https://news.example/sale");
        ActivityController<PushNotificationActivity> c = screens.open(PushNotificationActivity.class, tap);
        PushNotificationActivity page = c.get();
        assertEquals("https://news.example/sale", shadowOf(page.webView).getLastLoadedUrl());
        // Calling the client directly stands in for a link tap inside the page; a normal web link
        // is loaded in the same WebView.
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "https://news.example/more");
        assertEquals("https://news.example/more", shadowOf(page.webView).getLastLoadedUrl());
        page.webView.loadUrl("about:blank");
        pullToRefresh(page.swipeRefresh);
        assertEquals("https://news.example/more", shadowOf(page.webView).getLastLoadedUrl());

        // A market: link is not loaded in the WebView; it is handed out as an ACTION_VIEW intent
        // with the same Uri.
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "market://details?id=com.example.app");
        Intent market = next(page);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=com.example.app"), market.getData());
        // Coming back to the page after the store link makes it finish and start MainActivity.
        c.pause().resume();
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), next(page).getComponent().getClassName());
    }

    @Test
    public void pushPageWithoutAStoreAppOrNetwork() throws Exception {
        // With checkActivities on, Robolectric throws when no activity can handle an intent, so
        // the market intent fails and the page loads the same app id as a play.google.com web
        // address instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), PushNotificationActivity.class).putExtra("url", "https://news.example/sale");
        PushNotificationActivity page = screens.open(PushNotificationActivity.class, tap).get();
        page.webView.getWebViewClient().shouldOverrideUrlLoading(page.webView, "market://details?id=com.example.app");
        assertEquals("http://play.google.com/store/apps/details?id=com.example.app", shadowOf(page.webView).getLastLoadedUrl());

        offline(page);
        pullToRefresh(page.swipeRefresh);
        // Offline, a refresh shows this toast and the spinner is turned off rather than left
        // spinning.
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(page.swipeRefresh.isRefreshing());
    }

    @Test
    public void adsEndNoFillAndEveryScreenCarriesOn() {
        ActivityController<SplashActivity> splash = screens.open(SplashActivity.class, null);
        // After ten seconds of looper time, the splash screen has started its next screen.
        idleFor(10000);
        assertNotNull(next(splash.get()));
        splash.pause().stop().destroy();

        // Logs are cleared so the count below covers only what MainActivity's ad loading wrote.
        ShadowLog.clear();
        ActivityController<MainActivity> c = screens.start();
        MainActivity main = c.get();
        assertNotNull(main.storyFragment.adLoader);
        assertNotNull(main.downloadFragment.adLoader);
        long noFills = ShadowLog.getLogsForTag("ERRRRRR: ").stream().filter(l -> l.msg.equals("No fill.")).count();
        // Two "No fill." lines under the tag "ERRRRRR: ", matching the two fragments that each
        // have an adLoader.
        assertEquals(2, noFills);
        FrameLayout slot = main.storyFragment.getView().findViewById(R.id.fl_adplaceholder);
        assertEquals(0, slot.getChildCount());

        // Stopping and then restarting the screen with no ad loaded leaves it current in
        // AdManager, with no ad showing and the screen not finishing.
        c.pause().stop();
        idleFor(1000);
        assertFalse(ActivityManager.isForeground);
        c.start().resume();
        idle();
        assertTrue(ActivityManager.isForeground);
        assertSame(main, AdManager.currentActivity);
        assertFalse(AdManager.isShowingAd);
        assertFalse(main.isFinishing());

        // With no interstitial loaded, the result screen stays open and still offers
        // saveToGallery.
        AfterCropImageActivity result = screens.open(AfterCropImageActivity.class, null).get();
        assertNull(AdManager.interstitialAd);
        assertFalse(AdManager.isShowingAd);
        assertFalse(result.isFinishing());
        assertEquals(View.VISIBLE, result.findViewById(R.id.saveToGallery).getVisibility());
    }

    @Test
    public void purchaseTurnsNativeAdsOff() {
        // The flag must be set before MainActivity opens, so that both fragments skip creating an
        // adLoader.
        AppPreferences.getInstance().putBoolean("isPurchased", true);
        MainActivity main = screens.main();
        assertNull(main.storyFragment.adLoader);
        assertNull(main.downloadFragment.adLoader);
    }

    @Test
    public void updateCheckRunsOncePerScreenWhenOnlineAndFailsQuietlyWithoutPlayStore() {
        ActivityController<MainActivity> c = screens.start();
        MainActivity main = c.get();
        assertTrue(main.isUpdateChecked);
        Object first = main.appUpdateManager;
        assertNotNull(first);
        // A pause and resume keeps the same manager instance, so the check is not repeated on
        // resume.
        c.pause().resume();
        idle();
        assertSame(first, main.appUpdateManager);
        assertFalse(main.isFinishing());

        offline(main);
        // A screen opened while offline skips the check and never creates a manager.
        MainActivity offline = screens.main();
        assertFalse(offline.isUpdateChecked);
        assertNull(offline.appUpdateManager);
    }

    @Test
    public void availableUpdateStartsTheFlowOnceIn48HoursAndADownloadedOneOffersInstall() {
        MainActivity main = screens.main();
        FakeAppUpdateManager store = new FakeAppUpdateManager(main);
        main.appUpdateManager = store;
        // The screen's listener is registered so the fake's download events reach it.
        store.registerListener(main.installStateListener);
        store.setUpdateAvailable(2, AppUpdateType.FLEXIBLE);
        store.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppUpdateSuccessListener(main));
        idle();
        assertTrue(store.isConfirmationDialogVisible());
        // Starting the flow stores the time the dialog was shown under
        // "AppUpdateDialogShownDateTime".
        assertFalse(AppPreferences.getInstance().prefs.getString("AppUpdateDialogShownDateTime", "").isEmpty());

        store.userAcceptsUpdate();
        store.downloadStarts();
        store.downloadCompletes();
        idle();
        // findText searches the whole window, since the test only knows the "Install" label.
        View install = findText(main.getWindow().getDecorView(), "Install");
        assertNotNull(install);
        install.performClick();
        assertTrue(store.isInstallSplashScreenVisible());

        // Stamps the dialog time 47 hours back, that is 47 × 3,600,000 = 169,200,000 ms, which is
        // still inside the 48-hour window, so the next available update shows no dialog.
        prefs("AppUpdateDialogShownDateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - 47 * 3600_000L)));
        FakeAppUpdateManager again = new FakeAppUpdateManager(main);
        main.appUpdateManager = again;
        again.setUpdateAvailable(3, AppUpdateType.FLEXIBLE);
        again.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppUpdateSuccessListener(main));
        idle();
        assertFalse(again.isConfirmationDialogVisible());

        FakeAppUpdateManager done = new FakeAppUpdateManager(main);
        done.setUpdateAvailable(4, AppUpdateType.FLEXIBLE);
        // This update is accepted and downloaded while the fake is not attached to the screen and
        // has no listener, so no "Install" appears on its own.
        done.startUpdateFlowForResult(done.getAppUpdateInfo().getResult(), AppUpdateType.FLEXIBLE, main, 123);
        done.userAcceptsUpdate();
        done.downloadStarts();
        done.downloadCompletes();
        idleFor(1000);
        assertNull(findText(main.getWindow().getDecorView(), "Install"));
        main.appUpdateManager = done;
        // Once attached, the success listener sees the downloaded update and offers "Install",
        // even though the 48-hour window that blocked the dialog above is still open.
        done.getAppUpdateInfo().addOnSuccessListener(TaskExecutors.MAIN_THREAD, new AppUpdateSuccessListener(main));
        idle();
        findText(main.getWindow().getDecorView(), "Install").performClick();
        assertTrue(done.isInstallSplashScreenVisible());
    }

    /**
     * Depth-first search that returns the first TextView whose text matches exactly, or null.
     * contentEquals compares a String with any CharSequence, including styled text.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
