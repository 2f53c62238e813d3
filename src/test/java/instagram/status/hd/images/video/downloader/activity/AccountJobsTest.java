package instagram.status.hd.images.video.downloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.model.Account;
import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends ServiceTestBase {

    @Test
    public void logInSavesTheAccountAndReturnsOk() throws Exception {
        StatisticsActivity stats = Robolectric.buildActivity(StatisticsActivity.class).setup().get();
        stats.findViewById(R.id.loginBtn).performClick();
        LoginActivity login = logIn(shadowOf(stats).getNextStartedActivityForResult().intent, "anna.lake", "anna-pass");

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        AppPreferences prefs = AppPreferences.getInstance();
        String session = MediaUtils.getCookieValue(CookieManager.getInstance(), "https://www.instagram.com/", "sessionid");
        List<Account> accounts = prefs.getCookies();
        assertEquals(1, accounts.size());
        assertEquals("1001", accounts.get(0).userId);
        assertEquals(session, accounts.get(0).sessionId);
        assertTrue(accounts.get(0).cookies.contains("csrftoken=" + accounts.get(0).csrfToken));
        assertTrue(prefs.getBoolean("IsLogin"));
        assertEquals(session, prefs.getString("session_id"));
        assertEquals("1001", prefs.getString("user_id"));
        assertEquals(accounts.get(0).csrfToken, prefs.getString("csrf"));
    }
}
