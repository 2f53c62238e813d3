/*
 * Checks the main screen's shell jobs through its drawer, tabs and the screens they open. Covered
 * are the drawer and exit dialog, moving the download folder, the auto-download clipboard read,
 * and night mode. So are the privacy page in a web view, the rating dialog and its timed popup,
 * the more-apps and share-app intents, help pages and recreation. ShellScreens supplies the
 * screens and closes them after each test. MediaUtils.rateDialog is static and reset first,
 * because several tests assert whether it is null.
 */
package instagram.status.hd.images.video.downloader.activity;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static instagram.status.hd.images.video.downloader.activity.ShellScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.FileProvider;

import com.willy.ratingbar.BaseRatingBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;

@RunWith(RobolectricTestRunner.class)
public class MainShellJobsTest {

    /**
     * Keeps track of every screen it starts, so tearDown can close them all.
     */
    private final ShellScreens screens = new ShellScreens();

    MainActivity launch() {
        return screens.main();
    }

    static View header(MainActivity main, int id) {
        return main.navigationView.getHeaderView(0).findViewById(id);
    }

    /** Lets the drawer's slide finish (Robolectric draws no frames, so the scroll is pulled by hand). */
    static boolean drawerOpenAfter(MainActivity main, View tapped) {
        tapped.performClick();
        idleFor(1000);
        // Called after the idle period so the drawer reaches its final open or closed state before
        // it is checked.
        main.drawerLayout.computeScroll();
        idle();
        return main.drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Before
    public void setUp() {
        // A dialog left by an earlier test would break the null checks on this static.
        MediaUtils.rateDialog = null;
    }

    @After
    public void tearDown() {
        screens.closeAll();
    }

    @Test
    public void drawerOpensFromEachTabClosesFromHeaderAndBackAsksBeforeExit() {
        MainActivity main = launch();
        View[] menus = {main.storyFragment.getView().findViewById(R.id.ivMenu),
                main.downloadFragment.getView().findViewById(R.id.ivMenu),
                main.mediaFragment.getView().findViewById(R.id.ivMenu)};
        for (View menu : menus) {
            assertTrue(drawerOpenAfter(main, menu));
            // The header's close button shuts the drawer; this is checked after opening from each
            // of the three tabs.
            assertFalse(drawerOpenAfter(main, header(main, R.id.btnClose)));
        }

        assertTrue(drawerOpenAfter(main, menus[0]));
        // With the drawer open, back only closes it and shows no exit dialog.
        main.onBackPressed();
        idleFor(1000);
        main.drawerLayout.computeScroll();
        idle();
        assertFalse(main.drawerLayout.isDrawerOpen(Gravity.START));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to exit?", shadowOf(exit).getMessage().toString());
        // The negative button dismisses the dialog and keeps the screen.
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(exit.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        // The positive button finishes the main screen.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void downloadFolderChangeMovesTheFolderAndRefusesToolFolders() throws Exception {
        MainActivity main = launch();
        TextView pathView = (TextView) header(main, R.id.tvDownloadPath);
        String oldPath = MediaUtils.getSaveDirectory(main);
        assertEquals(oldPath, pathView.getText().toString());
        // A file in the old folder shows whether changing the folder moves its contents.
        Files.write(new File(oldPath, "saved.jpg").toPath(), new byte[]{1, 2, 3});

        assertEquals(View.GONE, header(main, R.id.ivEditPath).getVisibility());

        File chosen = new File(Environment.getExternalStorageDirectory(), "Pictures");
        chosen.mkdirs();
        // Request code 100 carries the folder picker's result. The new path is the chosen folder
        // plus the app name plus "/", for example ".../Pictures/<app name>/".
        main.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(pickerUri(main, chosen)));
        String newPath = chosen.getPath() + "/" + main.getString(R.string.app_name) + "/";
        assertEquals(newPath, AppPreferences.getInstance().prefs.getString("Path", ""));
        assertEquals(newPath, pathView.getText().toString());
        assertTrue(new File(newPath, "saved.jpg").exists());
        assertFalse(new File(oldPath, "saved.jpg").exists());

        File tools = new File(MediaUtils.getResizedImagesDirectory(main));
        // A tool's own output folder is refused with a toast.
        main.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(pickerUri(main, tools)));
        assertEquals("Please select different download location", ShadowToast.getTextOfLatestToast());
        // The storage root is refused too, and the saved path stays the one chosen before.
        main.onActivityResult(100, Activity.RESULT_OK, new Intent().setData(pickerUri(main, new File("/"))));
        assertEquals("Please select any folder", ShadowToast.getTextOfLatestToast());
        assertEquals(newPath, AppPreferences.getInstance().prefs.getString("Path", ""));
    }

    /** The picker hands back its folder as a content uri of the app's ".provider" FileProvider. */
    static Uri pickerUri(Context context, File folder) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", folder);
    }

    @Test
    public void autoDownloadSwitchSavesModeAndFocusReadsTheClipboard() {
        MainActivity main = launch();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        String link = "https://www.instagram.com/p/abc123/";
        clipboard.setPrimaryClip(ClipData.newPlainText("text", link));
        EditText url = main.storyFragment.getView().findViewById(R.id.etURL);

        main.onWindowFocusChanged(true);
        // With auto-download off, gaining focus leaves the URL field empty even though the
        // clipboard holds a link.
        assertEquals("", url.getText().toString());

        View sw = header(main, R.id.autoDownloadModeSwitch);
        sw.performClick();
        // The switch stores AutoDownloadMode. Once it is on, focus pastes the link into the field
        // and overwrites the clipboard with an empty text.
        assertTrue(AppPreferences.getInstance().getBoolean("AutoDownloadMode"));
        main.onWindowFocusChanged(true);
        assertEquals(link, url.getText().toString());
        assertEquals("", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        sw.performClick();
        assertFalse(AppPreferences.getInstance().getBoolean("AutoDownloadMode"));
    }

    @Test
    public void nightModeFromDrawerSwitchAndEachTabsThemeIcon() throws Exception {
        // AppCompat recreates every live AppCompat screen on a mode change; drop those that other
        // tests in this JVM left undestroyed.
        java.lang.reflect.Field live = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        live.setAccessible(true);
        ((java.util.Collection<?>) live.get(null)).clear();
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); // as the splash leaves a new user
        MainActivity main = launch();
        // The story tab's day colour is kept to compare against after each restart.
        int day = storyBackground(main);
        header(main, R.id.NightModeSwitch).performClick();
        idleFor(300);
        assertSwitchedTo(true, main);

        for (int tab = 0; tab < 3; tab++) {
            // Each pass launches a new main screen because the previous one finished. night is the
            // mode to switch to: true when the saved mode is not "yes".
            main = launch();
            boolean night = !AppPreferences.getInstance().prefs.getString("NightMode", "").equals("yes");
            // The restarted screen shows the mode's own colours: night's differ from day's.
            assertEquals(night, storyBackground(main) == day);
            // Text on the coloured buttons stays white in both modes.
            assertEquals(Color.WHITE, ((TextView) main.storyFragment.getView().findViewById(R.id.tvPaste)).getCurrentTextColor());
            View[] tabs = {main.storyFragment.getView(), main.downloadFragment.getView(), main.mediaFragment.getView()};
            // Each tab's icon is tried in turn and the mode alternates. After the drawer switch it
            // is night, so tab 0 goes to day, tab 1 to night and tab 2 to day.
            tabs[tab].findViewById(R.id.ivChangeTheme).performClick();
            idle();
            assertSwitchedTo(night, main);
        }
    }

    static int storyBackground(MainActivity main) {
        return ((ColorDrawable) main.storyFragment.getView().getBackground()).getColor();
    }

    static void assertSwitchedTo(boolean night, MainActivity old) {
        assertEquals(night ? "yes" : "no", AppPreferences.getInstance().prefs.getString("NightMode", ""));
        assertEquals(night ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // A mode change starts a new main screen.
        assertEquals(MainActivity.class.getName(), next(old).getComponent().getClassName());
        // AppCompat may already have recreated the old screen for the new mode before it finishes.
        assertTrue(old.isFinishing() || old.isDestroyed());
    }

    @Test
    public void privacyPolicyFromDrawerAndConsentOpensTheWebPage() throws Exception {
        MainActivity main = launch();
        header(main, R.id.LLPrivacyPolicy).performClick();
        Intent drawerPage = next(main);
        // The drawer opens the page through "URL" and "Title" extras.
        assertEquals("http://docs.example/1/privacy-policy.html", drawerPage.getStringExtra("URL"));
        assertEquals("Privacy Policy", drawerPage.getStringExtra("Title"));

        // The consent screen, opened on its own, sends its link to the web view screen under a
        // different page address.
        UserConsentActivity consent = screens.open(UserConsentActivity.class, null).get();
        consent.findViewById(R.id.tvPrivacyPolicy).performClick();
        Intent consentPage = next(consent);
        assertEquals(WebViewActivity.class.getName(), consentPage.getComponent().getClassName());
        assertEquals("http://legal-pages.example/1/privacy-policy.html", consentPage.getStringExtra("URL"));

        WebViewActivity web = screens.open(WebViewActivity.class, drawerPage).get();
        assertEquals("Privacy Policy", ((TextView) web.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(drawerPage.getStringExtra("URL"), shadowOf(web.webView).getLastLoadedUrl());
        // A link followed inside the page loads in the same web view.
        web.webView.getWebViewClient().shouldOverrideUrlLoading(web.webView, "http://docs.example/1/terms.html");
        assertEquals("http://docs.example/1/terms.html", shadowOf(web.webView).getLastLoadedUrl());
        // Pull-to-refresh reloads the address the screen was opened with, not the last link
        // followed.
        pullToRefresh(web.swipeRefresh);
        assertEquals(drawerPage.getStringExtra("URL"), shadowOf(web.webView).getLastLoadedUrl());

        // Offline, a refresh shows a toast and stops the spinner instead of loading.
        offline(web);
        pullToRefresh(web.swipeRefresh);
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(web.swipeRefresh.isRefreshing());
    }

    @Test
    public void rateFromDrawerSendsHighRatingsToTheStoreAndLowOnesToFeedback() {
        MainActivity main = launch();
        header(main, R.id.LLRateApp).performClick();
        assertTrue(MediaUtils.rateDialog.isShowing());
        BaseRatingBar stars = MediaUtils.rateDialog.findViewById(R.id.ratingBar);
        View rate = MediaUtils.rateDialog.findViewById(R.id.tvRateUs);
        // Three stars hide the rate button and show a message instead.
        stars.getChildAt(2).performClick();
        assertEquals(View.INVISIBLE, rate.getVisibility());
        assertEquals(View.VISIBLE, MediaUtils.rateDialog.findViewById(R.id.tvMessage).getVisibility());
        stars.getChildAt(4).performClick();
        // With five stars, rating opens the app's store page for its package, counts one store
        // visit and clears the static dialog.
        rate.performClick();
        idle();
        assertEquals(Uri.parse("market://details?id=" + main.getPackageName()), next(main).getData());
        assertEquals(1, AppPreferences.getInstance().getInt("ratePopupMoveToPlayStoreCount"));
        assertNull(MediaUtils.rateDialog);

        View story = main.storyFragment.getView();
        ((BaseRatingBar) story.findViewById(R.id.rotationratingbar_main)).getChildAt(2).performClick();
        EditText feedback = story.findViewById(R.id.etFeedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.setText("More filters please");
        story.findViewById(R.id.tvRateUs).performClick();
        Intent mail = next(main).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("feedback@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("Ratings: 3"));
    }

    @Test
    public void ratePopupShowsAfterTheDelayOnlyWhenDue() {
        MainActivity main = launch();
        // The popup is due 60 s after launch: nothing at 59 s, shown at 60 s, and the show date is
        // stored.
        idleFor(59000);
        assertNull(MediaUtils.rateDialog);
        idleFor(1000);
        assertTrue(MediaUtils.rateDialog.isShowing());
        assertTrue(AppPreferences.getInstance().prefs.getString("ratePopupLastShowDate", "").length() > 0);

        MediaUtils.rateDialog.dismiss();
        // Relaunched soon after, the stored date keeps the popup hidden even past 61 s.
        launch();
        idleFor(61000);
        assertNull(MediaUtils.rateDialog);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // A show date 25 hours old, in the same "yyyy-MM-dd HH:mm:ss" format, makes the popup due
        // again.
        prefs("ratePopupLastShowDate", format.format(new Date(System.currentTimeMillis() - 25 * 3600_000L)));
        launch();
        idleFor(61000);
        assertTrue(MediaUtils.rateDialog.isShowing());

        MediaUtils.rateDialog.dismiss();
        prefs("ratePopupLastShowDate", format.format(new Date(System.currentTimeMillis() - 25 * 3600_000L)));
        // Three store visits suppress the popup even when it is due by date.
        AppPreferences.getInstance().putInt("ratePopupMoveToPlayStoreCount", 3);
        launch();
        idleFor(61000);
        assertNull(MediaUtils.rateDialog);
    }

    @Test
    public void moreAppsAndShareAppStartTheirIntents() {
        MainActivity main = launch();
        header(main, R.id.LLMoreApp).performClick();
        Intent more = next(main);
        assertEquals(Intent.ACTION_VIEW, more.getAction());
        assertEquals("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID", more.getDataString());

        header(main, R.id.LLShareApp).performClick();
        Intent chooser = next(main);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        // The share text ends with a new line and the app's store link.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttps://play.google.com/store/apps/details?id=" + main.getPackageName()));
    }

    @Test
    public void helpFromDrawerAndStoryTabShowsTwoPagesWithDots() {
        MainActivity main = launch();
        header(main, R.id.LLHelp).performClick();
        Intent fromDrawer = next(main);
        assertEquals(HelpActivity.class.getName(), fromDrawer.getComponent().getClassName());
        // The story tab's help icon opens the same help screen as the drawer item.
        main.storyFragment.getView().findViewById(R.id.ivHelp).performClick();
        assertEquals(HelpActivity.class.getName(), next(main).getComponent().getClassName());

        HelpActivity help = screens.open(HelpActivity.class, fromDrawer).get();
        assertEquals("Help", help.titleView.getText().toString());
        // Two pages, one dot each, with the current page's dot coloured red.
        assertEquals(2, help.adapter.getCount());
        android.widget.ImageView page = help.viewPager.getChildAt(0).findViewById(R.id.image);
        waitUntil(() -> page.getDrawable() != null);
        assertEquals(2, help.dotsLayout.getChildCount());
        assertEquals(help.getColor(R.color.red), ((TextView) help.dotsLayout.getChildAt(0)).getCurrentTextColor());

        // The prompt moves to the next page. On the last page it reads "Done", and a further tap
        // finishes the screen.
        help.promptText.performClick();
        idle();
        assertEquals(1, help.viewPager.getCurrentItem());
        assertEquals("Done", help.promptText.getText().toString());
        assertEquals(help.getColor(R.color.red), ((TextView) help.dotsLayout.getChildAt(1)).getCurrentTextColor());
        help.promptText.performClick();
        assertTrue(help.isFinishing());

        HelpActivity skipped = screens.open(HelpActivity.class, null).get();
        ((android.view.ViewGroup) skipped.dotsLayout.getParent()).getChildAt(0).performClick();
        assertTrue(skipped.isFinishing());
        HelpActivity back = screens.open(HelpActivity.class, null).get();
        back.back.performClick();
        assertTrue(back.isFinishing());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void helpAndTutorialDotsKeepTheirSizeOnADenseScreen() {
        HelpActivity help = screens.open(HelpActivity.class, null).get();
        TutorialActivity tutorial = screens.open(TutorialActivity.class, null).get();
        float size = help.getResources().getDimension(R.dimen.textSize_15);
        // getDimension already returns pixels for the xhdpi density, so any further density
        // scaling of the dots would show as a larger size.
        assertEquals(size, ((TextView) help.dotsLayout.getChildAt(0)).getTextSize(), 0.01f);
        assertEquals(size, ((TextView) tutorial.dotsLayout.getChildAt(0)).getTextSize(), 0.01f);
    }

    @Test
    public void recreatedMainScreenKeepsOneSetOfTabs() {
        ActivityController<MainActivity> c = screens.start();
        // Recreation must reuse the restored tabs: exactly four fragments, with the story tab
        // shown and the download tab hidden.
        c.recreate();
        idle();
        MainActivity main = c.get();
        assertEquals(4, main.getSupportFragmentManager().getFragments().size());
        assertTrue(main.storyFragment.isVisible());
        assertFalse(main.downloadFragment.isVisible());
    }

    @Test
    public void downloadFromItemIsJoinedAndLeavesTheScreenAsItIs() {
        MainActivity main = launch();
        View item = header(main, R.id.LLDownloadFrom);
        // The item has a click listener, yet a tap starts nothing and the main screen stays open.
        assertTrue(item.hasOnClickListeners());
        item.performClick();
        idle();
        assertNull(next(main));
        assertFalse(main.isFinishing());
    }
}
