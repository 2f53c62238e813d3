/*
 * Robolectric tests against the test server from ServerTestBase for the DP downloader search and
 * the full-size profile screen it opens. Each test reaches a search screen through
 * searchAfterLogIn, which waits out the one-second pause before a typed query is sent, answers the
 * login dialog, logs in and searches again. Results arrive off the main thread, so the tests
 * advance the main looper by explicit durations and then poll with waitUntil rather than asserting
 * at once. The tests then check matching rows, the empty state, the HD picture's download request
 * and share intent, and the toast shown when a profile request fails.
 */
package instagram.status.hd.images.video.downloader.activity;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.ServerTestBase;

@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest extends ServerTestBase {

    @Test
    public void dpDownloaderTileSearchesUsersAndAsksForLogIn() throws Exception {
        // The helper returns only once exactly one row for this query is laid out, so child 0 is
        // the matching user.
        SearchUserActivity search = searchAfterLogIn("cara");
        View row = search.searchRecycler.getChildAt(0);
        // AccountJobsTest.text joins the texts, so the display name and the user name come out
        // separated by a space.
        assertEquals("Cara Vale cara.vale", AccountJobsTest.text(row.findViewById(R.id.tvName), row.findViewById(R.id.tvUserName)));
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivPrivate).getVisibility());
        assertEquals(View.GONE, search.noDataLayout.getVisibility());
        // By this point the search screen has set RESULT_OK for whoever started it.
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());

        search.searchEditText.setText("nobody");
        // A new query is only sent after a full second without typing, so the looper is moved
        // forward that far before the reply is polled for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> search.noDataLayout.getVisibility() == View.VISIBLE);
        // A reply without matches empties the adapter as well as showing the no-data layout.
        assertEquals(0, search.userAdapter.getItemCount());
    }

    @Test
    public void searchRowShowsDownloadsAndSharesTheHdPicture() throws Exception {
        SearchUserActivity search = searchAfterLogIn("ben");
        search.searchRecycler.getChildAt(0).performClick();
        // Tapping a row passes the user's id, not the user name, to the full view.
        Intent toFullView = started(search, FullViewActivity.class, false);
        assertEquals("1002", toFullView.getStringExtra("UserId"));
        FullViewActivity full = Robolectric.buildActivity(FullViewActivity.class, toFullView).setup().get();
        // Both conditions are needed: the button appears when the profile data arrives, but the
        // drawable only once the picture has loaded.
        waitUntil(() -> full.downloadButton.getVisibility() == View.VISIBLE && full.profileImage.getDrawable() != null);
        assertEquals(server.baseUrl() + "/media/avatar_ben_hd.png", full.profilePicUrl);
        assertEquals("ben.moor", full.titleText.getText().toString());

        // Storage permissions are granted first so the click queues a download instead of asking
        // for them.
        shadowOf(full.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        full.downloadButton.performClick();
        DownloadManager downloads = (DownloadManager) full.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(full.profilePicUrl, shadowOf(request).getUri().toString());
        // The file name in the save directory is the last path segment of the picture URL.
        assertEquals(new File(MediaUtils.getSaveDirectory(full), "avatar_ben_hd.png").getAbsolutePath(), shadowOf(request).getDestination().getPath());

        full.shareButton.performClick();
        Intent chooser = shadowOf(full).getNextStartedActivity();
        // Sharing goes through a chooser; the ACTION_SEND intent is the chooser's EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The picture is written to a local file before it is shared, and that file must not be
        // empty.
        assertTrue(new File(full.sharedImagePath).length() > 0);
    }

    @Test
    public void deletingACharacterSearchesTheShorterTextAndAnAnswerWithoutUsersShowsNone() throws Exception {
        SearchUserActivity search = searchAfterLogIn("cara");
        // Appending x turns "cara" into "carax", which matches nobody.
        search.searchEditText.getText().append("x");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> search.userAdapter.getItemCount() == 0);
        // Deleting the range 4 to 5 removes only the x, and the shorter text is searched again and
        // finds the one row.
        search.searchEditText.getText().delete(4, 5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitUntil(() -> search.userAdapter.getItemCount() == 1);

        // An object with no users in it, fed straight to the observer, must clear the list and
        // show the no-data layout.
        search.searchObserver.onNext(new JsonObject());
        assertEquals(0, search.userAdapter.getItemCount());
        assertEquals(View.VISIBLE, search.noDataLayout.getVisibility());
    }

    @Test
    public void failedProfileRequestHidesTheSpinnerAndSaysSo() throws Exception {
        // A saved session id is needed so the full view sends the profile request at all.
        AppPreferences.getInstance().prefs.new Editor().putString("session_id", loggedInAccount("anna.lake", "anna-pass").sessionId).apply();
        // The service knows no such user and answers 404.
        FullViewActivity full = Robolectric.buildActivity(FullViewActivity.class, new Intent().putExtra("UserName", "no.one")).setup().get();
        // The spinner is hidden on failure too, so waiting for it tells the test the request has
        // ended.
        waitUntil(() -> full.progressBar.getVisibility() == View.GONE);
        assertEquals("Problem getting data, please try again later", ShadowToast.getTextOfLatestToast());
    }

    /** Opens search from the story tab's DP downloader tile, meets the login dialog, logs in and searches again. */
    SearchUserActivity searchAfterLogIn(String query) throws Exception {
        // The DP downloader tile sits on the main screen's story tab and starts the search screen.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.layoutDPDownloader).performClick();
        SearchUserActivity search = Robolectric.buildActivity(SearchUserActivity.class, started(main, SearchUserActivity.class, true)).setup().get();
        search.searchEditText.setText(query);
        // At 999 ms the query has not been sent yet, so no dialog may be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertEquals(null, ShadowDialog.getLatestDialog());
        // The last millisecond completes the one-second pause and sends the query, which, without
        // a login, leads to the dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The positive button starts the login screen.
        Intent toLogin = started(search, LoginActivity.class, true);
        logIn(toLogin, "anna.lake", "anna-pass");
        // Handing the login result back makes the search screen run the query again, now with the
        // session.
        shadowOf(search).receiveResult(toLogin, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The child count is checked as well, because callers read row 0 from the recycler.
        waitUntil(() -> search.userAdapter.getItemCount() == 1 && search.searchRecycler.getChildCount() == 1);
        return search;
    }
}
