/*
 * Robolectric tests for the rules around the service client and the saved accounts, run against
 * ServerTestBase's server. The first test calls the API directly to see how the client's
 * interceptor treats a login page, a page that is not a JSON object, and a 404. The others log in
 * through TestSupport.logIn and read AppPreferences to see how repeated and additional logins
 * update the saved accounts and current ids, and how StatisticsActivity shows an account with zero
 * counts and compares it with the follower total saved from an earlier visit.
 */
package instagram.status.hd.images.video.downloader.activity;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.gson.stream.MalformedJsonException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.Account;
import app.util.ApiClient;
import app.util.ApiConstants;
import app.util.AppPreferences;
import instagram.status.hd.images.video.downloader.ServerTestBase;
import instagram.status.hd.images.video.downloader.utils.API;
import retrofit2.HttpException;

@RunWith(RobolectricTestRunner.class)
public class ServiceRulesTest extends ServerTestBase {

    @Test
    public void interceptorTurnsTheLoginPageIntoShouldLoginAndPassesOtherAnswersOn() {
        API api = ApiClient.instance.getApi();
        // Asking for the reels tray without a session value is answered with the login page, which
        // the interceptor turns into this one-field object.
        assertEquals("{\"should_login\":true}", api.callResult(ApiConstants.feedReelsTrayUrl, "sessionid=", ApiConstants.userAgent).blockingFirst().toString());
        try {
            // A page that is not a JSON object reaches the converter as it came.
            api.callResult("https://www.instagram.com/accounts/login/", "", ApiConstants.userAgent).blockingFirst();
            fail();
        } catch (RuntimeException expected) {
            // blockingFirst wraps a checked exception such as MalformedJsonException in a
            // RuntimeException, so the parse failure is its cause.
            assertTrue(expected.getCause() instanceof MalformedJsonException);
        }
        try {
            api.callResult("https://www.instagram.com/p/NoSuchPost/?__a=1", "", ApiConstants.userAgent).blockingFirst();
            fail();
        } catch (HttpException expected) {
            assertEquals(404, expected.code());
        }
    }

    @Test
    public void logInAgainUpdatesTheSavedAccountAndAnotherUserAddsOne() throws Exception {
        logIn(new Intent(), "anna.lake", "anna-pass");
        // The first session id is kept so the second login can be shown to replace it.
        String firstSession = AppPreferences.getInstance().getCookies().get(0).sessionId;
        logIn(new Intent(), "anna.lake", "anna-pass");
        List<Account> accounts = AppPreferences.getInstance().getCookies();
        // Logging in again as the same user updates the saved account in place rather than adding
        // a second one.
        assertEquals(1, accounts.size());
        assertTrue(!accounts.get(0).sessionId.equals(firstSession));
        // The current session id preference follows the newest session.
        assertEquals(accounts.get(0).sessionId, AppPreferences.getInstance().getString("session_id"));

        // The browser cookies of the first login are removed so the next login starts without
        // them.
        android.webkit.CookieManager.getInstance().removeAllCookies(null);
        logIn(new Intent(), "ben.moor", "ben-pass");
        accounts = AppPreferences.getInstance().getCookies();
        // The accounts keep login order, 1001 first and then 1002, and the current user id is the
        // last one logged in.
        assertEquals("1001 1002", accounts.get(0).userId + " " + accounts.get(1).userId);
        assertEquals("1002", AppPreferences.getInstance().getString("user_id"));
    }

    @Test
    public void statisticsOfAnAccountWithoutFollowersOrPostsAndOneLostSinceLastVisit() throws Exception {
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        stats.loginButton.performClick();
        // With no saved account the login button leads to the login screen, whose result is handed
        // back below.
        Intent toLogin = started(stats, LoginActivity.class, true);
        logIn(toLogin, "eve.stone", "eve-pass");
        shadowOf(stats).receiveResult(toLogin, Activity.RESULT_OK, null);
        waitUntil(() -> stats.followingDetailsLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, stats.bioText.getVisibility());
        // With no followers and no posts, the counts read 0 and the percentages 0.0%.
        assertEquals("0 0 0.0% of total followers 0.0% of total following", AccountJobsTest.text(stats.totalFollowersText, stats.postsText, stats.followersIFollowPercentage, stats.followingDontFollowPercentage));

        // A saved total of 2 stands for the followers seen on the last visit; against the current
        // 0 this gives 0 new and 2 lost.
        AppPreferences.getInstance().putInt("TotalFollowers", 2);
        StatisticsActivity again = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        // The session saved by the first screen is reused, so the second screen loads without
        // logging in again.
        waitUntil(() -> again.mainLayout.getVisibility() == View.VISIBLE);
        assertEquals("0 2", AccountJobsTest.text(again.newFollowersText, again.lostFollowersText));
    }
}
