package instagram.status.hd.images.video.downloader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.CookieManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.List;

import app.constants.AppConstants;
import app.model.Account;
import instagram.status.hd.images.video.downloader.activity.LoginActivity;
import service.ReplacementServer;

/** Runs the replacement service (stubs/service) for each test; ways to log in at it. */
public abstract class ServerTestBase {
    protected ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.api.base");
    }

    /** Logs in on the service's login page, as the user does in the app's web page: its cookies go to the WebView. */
    protected void logInOnPage(String username, String password) throws Exception {
        for (String cookie : ReplacementServer.logIn(server.baseUrl(), username, password)) {
            CookieManager.getInstance().setCookie("https://www.instagram.com/", cookie);
        }
    }

    /** Opens LoginActivity with the given intent; the page sets the cookies the service's login sets. */
    protected LoginActivity logIn(Intent intent, String username, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(AppConstants.LOGIN_URL, shadowOf(login.webView).getLastLoadedUrl());
        logInOnPage(username, password);
        shadowOf(login.webView).getWebViewClient().onPageFinished(login.webView, "https://www.instagram.com/");
        return login;
    }

    /** An account as the app saves it, with the cookies of a login on the service's login page. */
    protected Account loggedInAccount(String username, String password) throws Exception {
        List<String> cookies = ReplacementServer.logIn(server.baseUrl(), username, password);
        Account account = new Account();
        account.cookies = String.join("; ", cookies);
        account.sessionId = cookie(cookies, "sessionid");
        account.csrfToken = cookie(cookies, "csrftoken");
        account.userId = cookie(cookies, "ds_user_id");
        return account;
    }

    private static String cookie(List<String> cookies, String name) {
        for (String cookie : cookies) {
            if (cookie.startsWith(name + "=")) {
                return cookie.substring(name.length() + 1);
            }
        }
        throw new AssertionError("no " + name + " cookie in " + cookies);
    }
}
