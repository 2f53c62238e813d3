/*
 * Logs in, opens the story screen and follows the tray's first entry into StoryViewActivity, then
 * checks what the viewer receives and how it plays. tapFirstTray() is the shared start: it waits
 * for the tray to load, taps its only row and returns the intent that the tap started. With the
 * Choreographer paused, frame() moves the current progress bar by calling getTransformation at a
 * chosen time, which is how the tests make a bar run out. touch() sends raw press and release
 * events so that a hold can be timed.
 */
package instagram.status.hd.images.video.downloader.fragment;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;

import app.util.AppPreferences;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.StoryViewActivity;

/** Issue 6, jobs 4 and 5: the story tray of a logged-in user and the story viewer it opens. */
@RunWith(RobolectricTestRunner.class)
public class StoryJobsTest extends ServiceJobsBase {

    Intent tapFirstTray() throws Exception {
        logIn("anna.lake", "anna-pass");
        open();
        // Waits for exactly one tray, then idles so that its row view exists before it is read.
        waitUntil(() -> story.trays.size() == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View tray = story.storiesRecycler.getChildAt(0);
        assertEquals("ben.moor", ((TextView) tray.findViewById(R.id.tvName)).getText().toString());
        tray.performClick();
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void loggedInTrayShowsTheProfileAndReelsAndOpensTheViewer() throws Exception {
        Intent viewer = tapFirstTray();
        AppPreferences prefs = AppPreferences.getInstance();
        assertEquals("Anna Lake", prefs.getString("Fullname"));
        assertEquals("anna.lake", prefs.getString("Username"));
        assertEquals(server.baseUrl() + "/media/avatar_anna_hd.png", prefs.getString("ProfileImageUrlHD"));
        assertEquals(server.baseUrl() + "/media/avatar_anna.png", prefs.getString("ProfileImageUrl"));
        assertEquals(View.VISIBLE, story.profilePic.getVisibility());
        assertEquals(View.VISIBLE, story.storiesLayout.getVisibility());
        assertEquals(StoryViewActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("1002", viewer.getStringExtra("UserId"));
        assertEquals("Ben Moor", viewer.getStringExtra("Name"));
        assertEquals("ben.moor", viewer.getStringExtra("UserName"));
        assertEquals(server.baseUrl() + "/media/avatar_ben.png", viewer.getStringExtra("ProfileImage"));
    }

    @Test
    public void pullToRefreshReloadsTheTray() throws Exception {
        tapFirstTray();
        // Stores a different account, so the refresh fetches the tray for that session.
        logIn("ben.moor", "ben-pass");
        // Turned on first, so the later check shows that the reload switched the spinner off.
        story.swipeLayout.setRefreshing(true);
        pullToRefresh(story.swipeLayout);
        waitUntil(() -> story.trays.size() == 1 && story.trays.get(0).getUser().getUserName().equals("cara.vale"));
        assertFalse(story.swipeLayout.isRefreshing());
        // An account that follows no one with stories: the tray empties.
        logIn("dan.reef", "dan-pass");
        pullToRefresh(story.swipeLayout);
        waitUntil(() -> story.trays.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, story.storiesRecycler.getChildCount());
    }

    static void touch(View view, int action) {
        // Both the down time and the event time are now, and 10,10 is the touch point within the
        // view.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 10, 10, 0));
    }

    /**
     * Draws one frame of the running bar, the given time after it started, as the view's drawing
     * does (Robolectric's own animation runner does not keep these bars going).
     */
    static void frame(StoryViewActivity viewer, long afterStart, long start) {
        // Takes the bar at the current index, so a frame always moves whichever item is playing.
        Animation bar = viewer.storiesProgressView.progressBars.get(viewer.storiesProgressView.current).progressAnimation;
        // A negative start means the animation's own start time is used. The hold test passes the
        // start it recorded before pressing.
        bar.getTransformation((start < 0 ? bar.getStartTime() : start) + afterStart, new Transformation(), 1f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void viewerPlaysEachItemWithItsBarTapsHoldsDownloadsAndCloses() throws Exception {
        Intent tapped = tapFirstTray();
        // Pausing the Choreographer stops animations from advancing on their own, so only frame()
        // moves the bars.
        ShadowChoreographer.setPaused(true);
        StoryViewActivity viewer = Robolectric.buildActivity(StoryViewActivity.class, tapped).setup().get();
        // The photo arrives through Glide; its bar then starts.
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            return viewer.storiesProgressView.current == 0;
        });
        assertEquals(3000L, viewer.storiesProgressView.progressBars.get(1).duration);
        assertEquals(View.VISIBLE, viewer.imageView.getVisibility());

        // The photo's bar runs out after 3 s and the video follows.
        frame(viewer, 3000, -1);
        assertEquals(1, viewer.currentIndex);
        assertEquals(1, viewer.storiesProgressView.current);
        assertEquals(View.VISIBLE, viewer.videoView.getVisibility());
        assertEquals(server.baseUrl() + "/media/clip.mp4", shadowOf(viewer.videoView).getVideoURIString());
        // The prepared callback is called by hand, and that call starts playback.
        shadowOf(viewer.videoView).getOnPreparedListener().onPrepared(null);
        assertEquals(ShadowVideoView.START, shadowOf(viewer.videoView).getCurrentVideoState());

        // A hold pauses the video and the bar; letting go resumes both and skips nothing.
        long start = viewer.storiesProgressView.progressBars.get(1).progressAnimation.getStartTime();
        touch(viewer.findViewById(R.id.skip), MotionEvent.ACTION_DOWN);
        assertEquals(ShadowVideoView.PAUSE, shadowOf(viewer.videoView).getCurrentVideoState());
        // Frames at 100 ms and at 5000 ms past the recorded start leave the index at 1: a held bar
        // does not finish.
        frame(viewer, 100, start);
        frame(viewer, 5000, start);
        assertEquals(1, viewer.currentIndex);
        assertFalse(viewer.isFinishing());
        Thread.sleep(600); // the hold is timed with the wall clock
        touch(viewer.findViewById(R.id.skip), MotionEvent.ACTION_UP);
        idle();
        assertEquals(ShadowVideoView.START, shadowOf(viewer.videoView).getCurrentVideoState());
        assertEquals(1, viewer.currentIndex);

        // Download saves the item now shown, the video, as 3002_1002.mp4.
        viewer.downloadButton.performClick();
        assertEquals("[" + APP + "3002_1002.mp4 <- /media/clip.mp4]", requests().toString());

        // Reverse goes back to item 0 and shows the image view. Skip then moves forward to item 1
        // without closing the viewer.
        viewer.findViewById(R.id.reverse).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, viewer.currentIndex);
        assertEquals(View.VISIBLE, viewer.imageView.getVisibility());
        viewer.findViewById(R.id.skip).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, viewer.currentIndex);
        assertFalse(viewer.isFinishing());
        // The last bar runs out: the viewer closes.
        frame(viewer, 60_000, -1);
        assertTrue(viewer.isFinishing());
    }
}
