/*
 * Exercises login, the statistics screen and the follower lists against the local service that
 * ServerTestBase starts for each test. A login goes through LoginActivity with the service's
 * cookies placed in the WebView's CookieManager, and the app then saves the account to
 * AppPreferences. Replies are handled on other threads, so each check waits with waitUntil, which
 * keeps running the main looper until a view reaches the expected state. For anna.lake the service
 * gives 40 followers in pages of 24, 12 and 4, and eve.stone has none.
 */
package instagram.status.hd.images.video.downloader.activity;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.Account;
import app.model.followers.FollowersResponse;
import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.ServerTestBase;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServerTestBase {

    @Test
    public void logInSavesTheAccountAndReturnsOk() throws Exception {
        // Without a saved account, the login button starts LoginActivity for a result.
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        stats.findViewById(R.id.loginBtn).performClick();
        // started passes over any earlier starts and returns the for-result intent of
        // LoginActivity.
        LoginActivity login = logIn(started(stats, LoginActivity.class, true), "anna.lake", "anna-pass");

        // Once the page finishes with a session cookie, login finishes with RESULT_OK.
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AppPreferences prefs = AppPreferences.getInstance();
        // The saved session must match the one in the WebView's cookie store.
        String session = MediaUtils.getCookieValue(CookieManager.getInstance(), "https://www.instagram.com/", "sessionid");
        List<Account> accounts = prefs.getCookies();
        // One login gives exactly one saved account, and its userId 1001 is the ds_user_id cookie
        // set by the service.
        assertEquals(1, accounts.size());
        assertEquals("1001", accounts.get(0).userId);
        assertEquals(session, accounts.get(0).sessionId);
        // The stored cookie string contains the csrftoken, and the separate field matches it.
        assertTrue(accounts.get(0).cookies.contains("csrftoken=" + accounts.get(0).csrfToken));
        // The same values are also written under flat preference keys.
        assertTrue(prefs.getBoolean("IsLogin"));
        assertEquals(session, prefs.getString("session_id"));
        assertEquals("1001", prefs.getString("user_id"));
        assertEquals(accounts.get(0).csrfToken, prefs.getString("csrf"));
    }

    @Test
    public void statisticsTileLogsInThenShowsTheProfile() throws Exception {
        StatisticsActivity stats = statisticsAfterLogIn();
        // After login, the login button is hidden.
        assertEquals(View.GONE, stats.loginButton.getVisibility());
        assertEquals("Anna Lake", stats.fullNameText.getText().toString());
        assertEquals("Lakes, light and long walks", stats.bioText.getText().toString());
        // Order: total followers, new, lost, posts, likes, comments; new and lost are 0 on this
        // first counted visit.
        assertEquals("40 0 0 2 42 8", text(stats.totalFollowersText, stats.newFollowersText, stats.lostFollowersText, stats.postsText, stats.likesText, stats.commentsText));
        // Of 40 followers, 5 are followed back: 5/40 = 12.5% and 35/40 = 87.5%.
        assertEquals("5 12.5% of total followers 35 87.5% of total followers", text(stats.followersIFollowCount, stats.followersIFollowPercentage, stats.followersDontFollowCount, stats.followersDontFollowPercentage));
        // Of the 5 accounts followed, 4 follow back: 4/5 = 80.0% and 1/5 = 20.0%.
        assertEquals("4 80.0% of total following 1 20.0% of total following", text(stats.followingIFollowCount, stats.followingIFollowPercentage, stats.followingDontFollowCount, stats.followingDontFollowPercentage));
        // The total is saved both as TotalFollowers and on the account, and the account also gets
        // its username.
        assertEquals(40, AppPreferences.getInstance().getInt("TotalFollowers"));
        assertEquals(40, AppPreferences.getInstance().getCookies().get(0).followerCount);
        assertEquals("anna.lake", AppPreferences.getInstance().getCookies().get(0).username);

        // The next visit counts from the total this one saw: as if 36 had been seen last time.
        AppPreferences.getInstance().putInt("TotalFollowers", 36);
        // The new screen reads the saved account, so no second login is needed.
        StatisticsActivity again = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        waitUntil(() -> again.mainLayout.getVisibility() == View.VISIBLE);
        // New followers = 40 - 36 = 4, and lost stays 0.
        assertEquals("4 0", text(again.newFollowersText, again.lostFollowersText));
    }

    @Test
    public void followersListPagesRefreshesAndOpensTheSubLists() throws Exception {
        StatisticsActivity stats = statisticsAfterLogIn();
        stats.totalFollowersLayout.performClick();
        FollowersListActivity list = Robolectric.buildActivity(FollowersListActivity.class, started(stats, FollowersListActivity.class, false)).setup().get();
        // The first page has 24 rows; waiting for the spinner to stop as well makes sure loading
        // has ended.
        waitUntil(() -> list.adapter.getItemCount() == 24 && !list.swipeRefresh.isRefreshing());
        // One more looper pass lets the RecyclerView lay out the rows read below.
        idle();
        View first = list.recyclerView.getChildAt(0);
        assertEquals("Ben Moor ben.moor Following", text(first.findViewById(R.id.tvName), first.findViewById(R.id.tvUserName), first.findViewById(R.id.tvFollowing)));
        // Scrolling far past the end loads the next page: 24 + 12 = 36, then + 4 = 40, after which
        // hasNextPage is false.
        list.recyclerView.scrollBy(0, 100000);
        waitUntil(() -> list.adapter.getItemCount() == 36);
        list.recyclerView.scrollBy(0, 100000);
        waitUntil(() -> list.adapter.getItemCount() == 40);
        assertFalse(list.hasNextPage);

        // A finished pull calls the listener the screen registered (Robolectric runs no spinner animation).
        java.lang.reflect.Field pull = androidx.swiperefreshlayout.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pull.setAccessible(true);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) pull.get(list.swipeRefresh)).onRefresh();
        // A refresh restarts paging at page 1 and keeps only the first 24 rows.
        waitUntil(() -> list.pageIndex == 1 && list.adapter.getItemCount() == 24);

        // Each title with the row count its list should show; 5, 35, 4 and 1 match the statistics
        // checked above.
        String[] titles = {"Followers I follow back 5", "Followers I don't follow back 35", "My Following - follows me back 4", "My Following - doesn't follow me back 1"};
        View[] tiles = {stats.followersIFollowBackLayout, stats.followersDontFollowBackLayout, stats.followingIFollowBackLayout, stats.followingDontFollowBackLayout};
        for (int i = 0; i < tiles.length; i++) {
            tiles[i].performClick();
            // Each tile starts FollowersListFromIntentActivity, which is built from the intent
            // that tile started.
            FollowersListFromIntentActivity subList = Robolectric.buildActivity(FollowersListFromIntentActivity.class, started(stats, FollowersListFromIntentActivity.class, false)).setup().get();
            assertEquals(titles[i], subList.titleText.getText() + " " + subList.recyclerView.getAdapter().getItemCount());
        }
    }

    @Test
    public void followersListShowsTheEmptyText() throws Exception {
        // eve.stone has no followers on the service, so the list ends empty and shows its
        // no-result text.
        logIn(new Intent(), "eve.stone", "eve-pass");
        FollowersListActivity list = Robolectric.buildActivity(FollowersListActivity.class).setup().get();
        waitUntil(() -> list.noResultText.getVisibility() == View.VISIBLE);
        assertEquals(0, list.adapter.getItemCount());
    }

    @Test
    public void followerPagingGoesOnAfterAnOfflineScrollAndEndsOnAPageWithoutData() throws Exception {
        logIn(new Intent(), "anna.lake", "anna-pass");
        FollowersListActivity list = Robolectric.buildActivity(FollowersListActivity.class).setup().get();
        waitUntil(() -> list.adapter.getItemCount() == 24 && !list.swipeRefresh.isRefreshing());
        idle();
        // The current network is kept so it can be restored after going offline.
        ConnectivityManager connectivity = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        offline(list);
        list.recyclerView.scrollBy(0, 100000);
        // Offline, reaching the end starts no page load, so the loading bar stays hidden.
        assertEquals(View.GONE, list.loadingBar.getVisibility());
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // At the end already, a further scroll would not move; stepping back 100 px lets the next
        // scroll move and reach the end again.
        list.recyclerView.scrollBy(0, -100);
        list.recyclerView.scrollBy(0, 100000);
        waitUntil(() -> list.adapter.getItemCount() == 36);

        // Statistics: a later page that comes without data (the session ended) asks for no more pages.
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).get();
        stats.hasNextPage = true;
        // A response without data ends paging, even though hasNextPage was true.
        stats.followersObserver.onNext(new FollowersResponse());
        assertFalse(stats.hasNextPage);
    }

    /** Opens statistics from the story tab's tile, logs in from its button and waits for the whole screen. */
    StatisticsActivity statisticsAfterLogIn() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layoutStatistics).performClick();
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class, started(main, StatisticsActivity.class, true)).setup().get();
        assertEquals(View.VISIBLE, stats.loginButton.getVisibility());
        stats.loginButton.performClick();
        Intent toLogin = started(stats, LoginActivity.class, true);
        logIn(toLogin, "anna.lake", "anna-pass");
        // Hands the login's OK result back to statistics, as the system does when login finishes.
        shadowOf(stats).receiveResult(toLogin, Activity.RESULT_OK, null);
        // The following section appears last, so waiting for it means the whole screen has loaded.
        waitUntil(() -> stats.followingDetailsLayout.getVisibility() == View.VISIBLE);
        return stats;
    }

    /**
     * Joins the views' texts with single spaces, so a row of values can be checked in one assert;
     * every view must be a TextView.
     */
    static String text(View... views) {
        StringBuilder all = new StringBuilder();
        for (View view : views) {
            all.append(all.length() > 0 ? " " : "").append(((android.widget.TextView) view).getText());
        }
        return all.toString();
    }
}
