package instagram.status.hd.images.video.downloader.fragment;

import static instagram.status.hd.images.video.downloader.TestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

import app.model.Account;
import app.storage.SharedPrefs;
import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.ServerTestBase;
import instagram.status.hd.images.video.downloader.activity.MainActivity;

/** Shared by this tests that talk to the replacement server. */
public abstract class ServiceJobsBase extends ServerTestBase {
    static final String APP = "Story Saver";
    ActivityController<MainActivity> controller;
    StoryScreen story;
    Context app;

    @Before
    public void grantStorage() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    StoryScreen open() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return story = controller.get().storyFragment;
    }

    /** Leaves the preferences as the login screen does after a login on the service's login page. */
    void logIn(String username, String password) throws Exception {
        Account account = loggedInAccount(username, password);
        List<Account> accounts = new ArrayList<>();
        accounts.add(account);
        AppPreferences.getInstance().putCookies(accounts);
        SharedPrefs.Editor editor = AppPreferences.getInstance().prefs.new Editor();
        editor.putString("Cookies", account.cookies).putString("csrf", account.csrfToken)
                .putString("session_id", account.sessionId).putString("user_id", account.userId).apply();
        AppPreferences.getInstance().putBoolean("IsLogin", true);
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
