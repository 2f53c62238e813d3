/*
 * Drives the app's start-up screens under Robolectric. Each test builds an activity and advances
 * the main looper's clock with idle or idleFor, which runs the delays it has posted. It then opens
 * each started screen with TestSupport.next. Preferences and connectivity are set before the
 * splash is built, because the splash decides its route and delay from them when it runs.
 * freshProcess clears statics before each test so that every test behaves like a new start of the
 * app.
 */
package instagram.status.hd.images.video.downloader;

import static instagram.status.hd.images.video.downloader.TestSupport.next;
import static instagram.status.hd.images.video.downloader.TestSupport.offline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.util.AdManager;
import app.util.AppPreferences;
import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.activity.PushNotificationActivity;
import instagram.status.hd.images.video.downloader.activity.SplashActivity;
import instagram.status.hd.images.video.downloader.activity.TutorialActivity;
import instagram.status.hd.images.video.downloader.activity.UserConsentActivity;
import instagram.status.hd.images.video.downloader.activity.WebViewActivity;
import instagram.status.hd.images.video.downloader.utils.ActivityManager;

/**
 * Robolectric provides the Android framework in the JVM, with a main looper whose clock only the
 * test advances.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void freshProcess() {
        // Statics live as long as the process; each test is a new start of the app.
        AdManager.callback = null;
        ActivityManager.isForeground = false;
    }

    @Test
    public void firstRunGoesThroughTutorialAndConsentToTheStoryTab() {
        // setup takes the splash through create, start and resume, so the checks below see it as
        // first shown.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Starting the splash has already initialised Firebase.
        assertFalse(FirebaseApp.getApps(splash).isEmpty());
        assertTrue(ActivityManager.isForeground);
        assertEquals("v1.0", text(splash, R.id.tvVersionName));
        assertTrue(splash.findViewById(R.id.logo).isShown());
        // Eleven seconds passes the 10 s online splash delay, so the next screen has been started.
        idle(11);

        TutorialActivity tutorial = next(splash, TutorialActivity.class);
        // Reaching the tutorial turns AutoDownloadMode on.
        assertTrue(AppPreferences.getInstance().getBoolean("AutoDownloadMode"));
        // Six pages, and one dot for each page.
        assertEquals(6, tutorial.viewPager.getAdapter().getCount());
        assertEquals(6, tutorial.dotsLayout.getChildCount());
        // Each Next click moves the pager on by one page: after clicks on pages 1 to 5 it sits at
        // index 5, the last of six.
        for (int page = 1; page < 6; page++) {
            assertEquals("Next", text(tutorial, R.id.promptText));
            tutorial.findViewById(R.id.promptText).performClick();
            assertEquals(page, tutorial.viewPager.getCurrentItem());
        }
        // The dot for the current page, index 5, is drawn red.
        assertEquals(tutorial.getColor(R.color.red), ((TextView) tutorial.dotsLayout.getChildAt(5)).getCurrentTextColor());
        // Only the last page labels the button Get Started, and that click leads on to consent.
        assertEquals("Get Started", text(tutorial, R.id.promptText));
        tutorial.findViewById(R.id.promptText).performClick();

        UserConsentActivity consent = next(tutorial, UserConsentActivity.class);
        // The checkbox must be ticked first, because the agree button stays disabled until it is.
        consent.findViewById(R.id.cbAgree).performClick();
        consent.findViewById(R.id.btnIAgree).performClick();

        MainActivity main = next(consent, MainActivity.class);
        // What a later run reads (laterRunOfflineGoesStraightToTheMainScreen starts from it)
        assertTrue(AppPreferences.getInstance().getBoolean("IsShowTutorial"));
        assertTrue(AppPreferences.getInstance().getBoolean("isUserConsentAccepted"));
        // The story tab opens first, with the other two fragments hidden and Home selected.
        assertTrue(main.storyFragment.isVisible());
        assertFalse(main.downloadFragment.isVisible());
        assertFalse(main.mediaFragment.isVisible());
        assertEquals(R.id.bottomNavHome, main.bottomNav.getSelectedItemId());
    }

    @Test
    public void laterRunOfflineGoesStraightToTheMainScreen() {
        // Both flags are set as a completed first run leaves them, so the splash skips the
        // tutorial and consent.
        AppPreferences.getInstance().putBoolean("IsShowTutorial", true);
        AppPreferences.getInstance().putBoolean("isUserConsentAccepted", true);
        // With no active network, the splash waits 2 s instead of 10 s.
        offline(RuntimeEnvironment.getApplication());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds is enough offline, while the online path needs 11 in the test above.
        idle(2);
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(main.storyFragment.isVisible());
    }

    @Test
    public void splashWaitsItsDelayWhenTheAdAnsweredBeforeItListened() {
        // idle(0) runs everything already posted, so the ad's no-fill is handled before any splash
        // exists, which is the case under test.
        idle(0); // the app-open ad's no-fill arrives before the splash registers its receiver
        // The delay counts from the splash's creation, so start is read just before it is built.
        long start = SystemClock.uptimeMillis();
        SplashActivity online = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Online, the next screen must start at exactly start + 10 000 ms and not before.
        assertLeavesAt(online, start + 10_000);

        offline(RuntimeEnvironment.getApplication());
        start = SystemClock.uptimeMillis();
        SplashActivity offline = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Offline, the same early ad answer still gives the shorter 2 000 ms delay.
        assertLeavesAt(offline, start + 2_000);
    }

    @Test
    public void splashRoutesPushUrlThenTutorialThenConsent() {
        // A url extra marks a launch from a push notification, and it takes priority over the
        // tutorial.
        Intent push = new Intent().putExtra("url", "https://push.example/page");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        idle(11);
        // The url is passed on to the push screen unchanged.
        assertEquals("https://push.example/page", next(splash, PushNotificationActivity.class).getIntent().getStringExtra("url"));

        // With the tutorial marked as seen but consent still missing, the splash routes to
        // consent.
        AppPreferences.getInstance().putBoolean("IsShowTutorial", true);
        splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(11);
        next(splash, UserConsentActivity.class);
    }

    @Test
    public void tutorialSkipAndConsentBox() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class).setup().get();
        ((ViewGroup) tutorial.dotsLayout.getParent()).getChildAt(0).performClick(); // Skip
        // Skip marks the tutorial as seen and finishes the tutorial screen, just as Get Started
        // does.
        assertTrue(AppPreferences.getInstance().getBoolean("IsShowTutorial"));
        assertTrue(tutorial.isFinishing());

        UserConsentActivity consent = next(tutorial, UserConsentActivity.class);
        View agree = consent.findViewById(R.id.btnIAgree);
        // The agree button follows the checkbox state: off, then on, then off again.
        assertFalse(agree.isEnabled());
        consent.findViewById(R.id.cbAgree).performClick();
        assertTrue(agree.isEnabled());
        consent.findViewById(R.id.cbAgree).performClick();
        assertFalse(agree.isEnabled());

        // The privacy link opens a WebViewActivity titled with the privacy_policy string.
        consent.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent policy = shadowOf(consent).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals(consent.getString(R.string.privacy_policy), policy.getStringExtra("Title"));
        // Opening the policy does not count as consent.
        assertFalse(AppPreferences.getInstance().getBoolean("isUserConsentAccepted"));
    }

    @Test
    public void bottomNavigationAsksForStorageThenSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowEnvironment.addExternalDir("storage"); // a device has shared storage
        // MODE_IGNORED leaves all-files access denied, so the download tab has to ask for it
        // first.
        allFilesAccess(main, AppOpsManager.MODE_IGNORED);
        main.bottomNav.setSelectedItemId(R.id.bottomNavDownload);
        // idle(0) runs the posted work, including any fragment transaction.
        idle(0);
        // While access is denied, the tab does not switch; the app opens the system's all-files
        // access settings instead.
        assertFalse(main.downloadFragment.isVisible());
        Intent ask = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, ask.getAction());
        // A cancelled result while access is still denied shows the toast, and the tab stays put.
        shadowOf(main).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertEquals("Allow permission for storage access!", ShadowToast.getTextOfLatestToast());

        allFilesAccess(main, AppOpsManager.MODE_ALLOWED); // the user allows it in Settings
        // Once access is allowed, an OK result lets the pending switch to the download tab go
        // through.
        shadowOf(main).receiveResult(ask, Activity.RESULT_OK, null);
        idle(0);
        assertTrue(main.downloadFragment.isVisible());
        assertFalse(main.storyFragment.isVisible());

        main.bottomNav.setSelectedItemId(R.id.bottomNavMedia);
        idle(0);
        assertTrue(main.mediaFragment.isVisible());
        assertFalse(main.downloadFragment.isVisible());

        main.bottomNav.setSelectedItemId(R.id.bottomNavHome);
        idle(0);
        assertTrue(main.storyFragment.isVisible());
        assertFalse(main.mediaFragment.isVisible());
    }

    private static void idle(int seconds) {
        idleFor(Duration.ofSeconds(seconds));
    }

    private static void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * This runs the clock to 100 ms before time, checks that nothing has started, then runs 100 ms
     * more and expects the tutorial. For example, with time = start + 2 000 and 30 ms already
     * gone, it idles 1 870 ms and then 100.
     */
    private static void assertLeavesAt(SplashActivity splash, long time) {
        idleFor(Duration.ofMillis(time - 100 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        idleFor(Duration.ofMillis(100));
        // The expected screen is TutorialActivity, because the test using this helper has not set
        // the tutorial flag.
        next(splash, TutorialActivity.class);
    }

    /**
     * Sets the MANAGE_EXTERNAL_STORAGE app-op for the app's own uid and package, so the app sees
     * all-files access as denied or allowed.
     */
    private static void allFilesAccess(Activity activity, int mode) {
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                activity.getApplicationInfo().uid, activity.getPackageName(), mode);
    }

    /**
     * The view must be a TextView, or the cast throws.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
