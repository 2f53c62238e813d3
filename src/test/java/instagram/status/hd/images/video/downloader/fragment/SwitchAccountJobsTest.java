/*
 * Drives the account switcher, reached from the story tab's profile picture, through Robolectric
 * against the fake service of ServerTestBase. saveAccounts stores the account list and the active
 * session the way the app keeps them. openStoryTab starts MainActivity and makes the browser page
 * report the mobile layout. The static helpers open the switcher, lay out its rows and remove a
 * row through its confirmation dialog. The first test follows a switch into preferences, WebView
 * cookies, the browser page and the story tray; the second removes accounts one by one, checking
 * which one becomes active, down to a full logout.
 */
package instagram.status.hd.images.video.downloader.fragment;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import app.constants.AppConstants;
import app.model.Account;
import app.storage.SharedPrefs;
import app.util.AppPreferences;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.ServerTestBase;
import instagram.status.hd.images.video.downloader.activity.LoginActivity;
import instagram.status.hd.images.video.downloader.activity.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountJobsTest extends ServerTestBase {
    /**
     * Set by openStoryTab, and later read for the Browser fragment and the started activities, so
     * each test must call openStoryTab before using it.
     */
    MainActivity main;

    /** Saves the given accounts (logged in at the service) as the app does, the one at active in use. */
    void saveAccounts(int active, String... names) throws Exception {
        List<Account> accounts = new ArrayList<>();
        for (String name : names) {
            // Each password is the name up to its first dot plus "-pass", so "anna.lake" gets
            // "anna-pass"; the avatar URL is built the same way, giving /media/avatar_anna.png on
            // the test server.
            Account account = loggedInAccount(name, name.split("\\.")[0] + "-pass");
            account.username = name;
            account.profileImageUrl = server.baseUrl() + "/media/avatar_" + name.split("\\.")[0] + ".png";
            accounts.add(account);
        }
        AppPreferences prefs = AppPreferences.getInstance();
        // putCookies stores the full list in the order of names, which savedIds later reads back.
        prefs.putCookies(accounts);
        // The active account's session goes straight into the preference keys of the current
        // login; an index past the names throws from accounts.get.
        Account a = accounts.get(active);
        SharedPrefs.Editor editor = prefs.prefs.new Editor();
        editor.putString("Cookies", a.cookies).putString("session_id", a.sessionId).putString("user_id", a.userId)
                .putString("Username", a.username).putString("ProfileImageUrl", a.profileImageUrl).apply();
        prefs.putBoolean2("IsLogin", true);
    }

    StoryScreen openStoryTab() {
        // setup() takes the activity through create, start and resume; idle() then runs the work
        // posted to the main looper before the fragments are looked up.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // the browser's page reports the mobile layout, which offers switching accounts
        BrowserScreen browser = (BrowserScreen) main.getSupportFragmentManager().findFragmentByTag("Browser");
        ((BrowserScreen.JsInterface) shadowOf(browser.webView).getJavascriptInterface("jsInterface")).isShowSwitchAccountButton(true);
        return (StoryScreen) main.getSupportFragmentManager().findFragmentByTag("Story");
    }

    static List<String> trayNames(StoryScreen story) {
        List<String> names = new ArrayList<>();
        // Polled through waitUntil by the first test, since the trays fill in only after the
        // stories load from the server.
        for (int i = 0; i < story.trays.size(); i++) names.add(story.trays.get(i).getUser().getUserName());
        return names;
    }

    static RecyclerView rows(Dialog dialog) {
        idle();
        RecyclerView rv = dialog.findViewById(R.id.rvAccounts);
        // RecyclerView creates and binds its row views only during layout, so it is measured and
        // laid out by hand at a fixed 1000 by 1500 px before getChildAt can return rows.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 1500);
        return rv;
    }

    static Dialog openSwitcher(StoryScreen story) {
        story.profilePic.performClick();
        // The switcher is taken to be the last dialog shown, so no other dialog may open between
        // the click and this call.
        return ShadowDialog.getLatestDialog();
    }

    static void removeRow(Dialog switcher, int row) {
        // In remove mode every row's checkmark acts as its remove button, so this only works after
        // tvRemove has been clicked.
        rows(switcher).getChildAt(row).findViewById(R.id.ivChecked).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you really want to remove this account?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (Account a : AppPreferences.getInstance().getCookies()) ids.add(a.userId);
        return ids;
    }

    @Test
    public void profilePictureSwitchesAccountAndReloadsStories() throws Exception {
        saveAccounts(0, "anna.lake", "ben.moor");
        StoryScreen story = openStoryTab();
        // Under anna's login the tray holds ben.moor; waiting for it means the first load is over
        // before the switch.
        waitUntil(() -> trayNames(story).contains("ben.moor"));

        Dialog switcher = openSwitcher(story);
        RecyclerView rv = rows(switcher);
        // Two saved accounts give two rows in saved order, and only the active one, anna in row 0,
        // shows its checkmark.
        assertEquals(2, rv.getChildCount());
        assertEquals("anna.lake", ((TextView) rv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.ivChecked).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.ivChecked).getVisibility());

        // Tapping the other row switches at once: the dialog closes, and the session keys, the
        // WebView cookie and the browser page all move to ben, id 1002.
        rv.getChildAt(1).performClick();
        assertFalse(switcher.isShowing());
        assertEquals("1002", AppPreferences.getInstance().getString("user_id"));
        assertEquals("ben.moor", AppPreferences.getInstance().getString("Username"));
        assertTrue(CookieManager.getInstance().getCookie("https://www.instagram.com/").contains("ds_user_id=1002"));
        BrowserScreen browser = (BrowserScreen) main.getSupportFragmentManager().findFragmentByTag("Browser");
        assertEquals("https://www.instagram.com/", shadowOf(browser.webView).getLastLoadedUrl());
        // ben's story tray: the accounts ben follows
        waitUntil(() -> trayNames(story).equals(java.util.Collections.singletonList("cara.vale")));

        // A new switcher is opened because the switch dismissed the first one; its add-new entry
        // starts LoginActivity.
        openSwitcher(story).findViewById(R.id.tvAddNew).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void removingAccountsActivatesANeighbourAndTheLastLogsOut() throws Exception {
        // dan.reef (index 3) is active; by the assertions the saved ids run 1001 to 1004 in the
        // order of names.
        saveAccounts(3, "anna.lake", "ben.moor", "cara.vale", "dan.reef");
        StoryScreen story = openStoryTab();
        Dialog switcher = openSwitcher(story);
        TextView remove = switcher.findViewById(R.id.tvRemove);
        // Clicking tvRemove enters remove mode: its label turns to Done, and even row 0, which is
        // not active, shows its checkmark.
        remove.performClick();
        assertEquals("Done", remove.getText().toString());
        assertEquals(View.VISIBLE, rows(switcher).getChildAt(0).findViewById(R.id.ivChecked).getVisibility());

        // another account: the active one stays
        removeRow(switcher, 1);
        // Row 1 was ben (1002), so dan (1004) stays active.
        assertEquals(java.util.Arrays.asList("1001", "1003", "1004"), savedIds());
        assertEquals("1004", AppPreferences.getInstance().getString("user_id"));
        // the active one in the last row: the first takes over
        removeRow(switcher, 2);
        // The rows were anna, cara and dan, so row 2 was the active dan (1004), and anna (1001) is
        // now active.
        assertEquals(java.util.Arrays.asList("1001", "1003"), savedIds());
        assertEquals("1001", AppPreferences.getInstance().getString("user_id"));
        // the active one elsewhere: the next takes over
        removeRow(switcher, 0);
        // Row 0 was the active anna (1001), so cara (1003) takes over, Username included.
        assertEquals(java.util.Collections.singletonList("1003"), savedIds());
        assertEquals("1003", AppPreferences.getInstance().getString("user_id"));
        assertEquals("cara.vale", AppPreferences.getInstance().getString("Username"));
        // the last one: the session is cleared and the login page opens
        removeRow(switcher, 0);
        // Removing cara, the only account left, empties the list and then clears IsLogin,
        // session_id and the site's cookie, closes the switcher and sends the browser to the login
        // URL.
        assertTrue(savedIds().isEmpty());
        assertFalse(AppPreferences.getInstance().getBoolean("IsLogin"));
        assertEquals("", AppPreferences.getInstance().getString("session_id"));
        assertFalse(switcher.isShowing());
        assertNull(CookieManager.getInstance().getCookie("https://www.instagram.com/"));
        BrowserScreen browser = (BrowserScreen) main.getSupportFragmentManager().findFragmentByTag("Browser");
        assertEquals(AppConstants.LOGIN_URL, shadowOf(browser.webView).getLastLoadedUrl());
    }
}
