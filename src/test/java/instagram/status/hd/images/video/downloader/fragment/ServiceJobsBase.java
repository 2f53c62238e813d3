package instagram.status.hd.images.video.downloader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.model.Account;
import app.storage.SharedPrefs;
import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.activity.MainActivity;
import service.ReplacementServer;

/** Shared by this tests that talk to the replacement server. */
public abstract class ServiceJobsBase {
    static final String APP = "Story Saver";
    ReplacementServer server;
    ActivityController<MainActivity> controller;
    StoryScreen story;
    Context app;

    @Before
    public void startServer() throws IOException {
        server = ReplacementServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    StoryScreen open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return story = controller.get().storyFragment;
    }

    /** Leaves the preferences as the login screen does after a login on the service's login page. */
    void logIn(String username, String password) throws IOException {
        List<String> cookies = new ArrayList<>();
        okhttp3.Request login = new okhttp3.Request.Builder().url(server.baseUrl() + "/accounts/login/")
                .post(new okhttp3.FormBody.Builder().add("username", username).add("password", password).build()).build();
        for (String header : new okhttp3.OkHttpClient.Builder().followRedirects(false).build().newCall(login).execute().headers("Set-Cookie")) {
            cookies.add(header.split(";")[0]);
        }
        Account account = new Account();
        account.cookies = String.join("; ", cookies);
        account.sessionId = cookies.get(0).split("=")[1];
        account.csrfToken = cookies.get(1).split("=")[1];
        account.userId = cookies.get(2).split("=")[1];
        List<Account> accounts = new ArrayList<>();
        accounts.add(account);
        AppPreferences.getInstance().putCookies(accounts);
        SharedPrefs.Editor editor = AppPreferences.getInstance().prefs.new Editor();
        editor.putString("Cookies", account.cookies).putString("csrf", account.csrfToken)
                .putString("session_id", account.sessionId).putString("user_id", account.userId).apply();
        AppPreferences.getInstance().putBoolean("IsLogin", true);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10_000; !done.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Each DownloadManager request as "file name <- media URL path"; each goes into the save folder. */
    List<String> requests() {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        List<String> result = new ArrayList<>();
        for (long id = 0; id < manager.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(manager.getRequest(id));
            assertEquals(MediaUtils.getSaveDirectory(app) + request.getTitle(), request.getDestination().getPath());
            result.add(request.getTitle() + " <- " + request.getUri().toString().replace(server.baseUrl(), ""));
        }
        return result;
    }
}
