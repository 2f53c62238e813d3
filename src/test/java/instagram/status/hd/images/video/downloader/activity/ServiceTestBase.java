package instagram.status.hd.images.video.downloader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.CookieManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import app.constants.AppConstants;
import service.ReplacementServer;

/** Starts the replacement service for each test and logs in through LoginActivity. */
public abstract class ServiceTestBase {
    ReplacementServer server;

    @Before
    public void startServer() throws Exception {
        server = ReplacementServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("app.api.base");
    }

    /** Opens LoginActivity with the given intent; the page sets the cookies the service's login sets. */
    LoginActivity logIn(Intent intent, String username, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals(AppConstants.LOGIN_URL, shadowOf(login.webView).getLastLoadedUrl());
        for (String cookie : ReplacementServer.logIn(server.baseUrl(), username, password)) {
            CookieManager.getInstance().setCookie("https://www.instagram.com/", cookie);
        }
        shadowOf(login.webView).getWebViewClient().onPageFinished(login.webView, "https://www.instagram.com/");
        return login;
    }

    /** The next start of the given screen (for a result or not), taken off Robolectric's list. */
    static Intent started(android.app.Activity activity, Class<?> screen, boolean forResult) {
        while (true) {
            Intent next = forResult ? shadowOf(activity).getNextStartedActivityForResult().intent : shadowOf(activity).getNextStartedActivity();
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
    }

    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }
}
