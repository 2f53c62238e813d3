package instagram.status.hd.images.video.downloader.activity;

import static instagram.status.hd.images.video.downloader.TestSupport.idle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;

/** Screens opened by the shell tests, closed again after each test; small helpers they share (more in TestSupport). */
class ShellScreens {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        idle();
        return c;
    }

    /** The main screen as the app leaves it after start-up (the hidden browser tab's permission request is dropped). */
    ActivityController<MainActivity> start() {
        ActivityController<MainActivity> c = open(MainActivity.class, null);
        shadowOf(c.get()).clearNextStartedActivities();
        return c;
    }

    MainActivity main() {
        return start().get();
    }

    /** Closes the screens, so that a later night-mode change in this JVM does not recreate them. */
    void closeAll() {
        for (ActivityController<?> c : opened) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
        idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static void prefs(String key, String value) {
        AppPreferences.getInstance().prefs.new Editor().putString(key, value).apply();
    }
}
