/*
 * Builds MainActivity, switches the bottom navigation to the Downloads or My Media tab, and checks
 * the lists against files written into the app's save and tool folders. file() writes three bytes
 * and sets the modified time, and that time fixes the newest-first order the lists show. idle()
 * runs the main looper for 100 ms so that list and dialog work posted there finishes before the
 * asserts. Every test starts from a fresh activity through openTab(), which keeps it in main so
 * that started intents can be read back. The viewer tests then build StatusDetail from the intent
 * that a row click started, and clickDialog() presses a button on whichever AlertDialog was shown
 * last.
 */
package instagram.status.hd.images.video.downloader.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static instagram.status.hd.images.video.downloader.TestSupport.removedPositions;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.activity.StatusDetail;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

/** Issue 6, jobs 6 and 7: the Downloads and My Media tabs. */
@RunWith(RobolectricTestRunner.class)
public class SavedMediaJobsTest {
    /**
     * Set by openTab, and read whenever a test checks which activity a click started.
     */
    private MainActivity main;

    @Before
    public void grantStorage() {
        Application app = RuntimeEnvironment.getApplication();
        // Runs before each test, ahead of any activity being built, so the folders can be listed
        // when a tab opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Robolectric lists no external volume; Environment.isExternalStorageManager() reads the first.
        ShadowEnvironment.addExternalDir("sdcard");
    }

    /**
     * Parent folders are created when missing. The modified time, in milliseconds, sets the order:
     * a file at 2_000_000 lists above one at 1_000_000.
     */
    static File file(String dir, String name, long modified) throws IOException {
        File f = new File(dir, name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{1, 2, 3});
        }
        f.setLastModified(modified);
        return f;
    }

    /**
     * Advances the main looper clock by 100 ms and runs whatever falls due in that time.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * setup() takes the activity through create, start and resume. The looper is idled before and
     * after the tab is selected, so the fragment's list is loaded before the caller reads it.
     */
    private MainActivity openTab(int navId) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ((BottomNavigationView) main.findViewById(R.id.bottomNav)).setSelectedItemId(navId);
        idle();
        return main;
    }

    /**
     * Reads names from the fragment's data list, not from the laid-out rows; shownNames below
     * reads the rows.
     */
    private static ArrayList<String> names(ArrayList<ImageDetails> items) {
        ArrayList<String> names = new ArrayList<>();
        for (ImageDetails d : items) names.add(d.getImageName());
        return names;
    }

    /**
     * getChildAt counts laid-out children, which here match list positions because every list is
     * short enough to fit.
     */
    private static View row(RecyclerView list, int i) {
        return list.getChildAt(i).findViewById(R.id.rl_main);
    }

    @Test
    public void downloadsTabListsSaveFolderNewestFirstAndOpensViewer() throws IOException {
        String dir = MediaUtils.getSaveDirectory(RuntimeEnvironment.getApplication());
        file(dir, "old.png", 1_000_000L);
        file(dir, "new.jpg", 2_000_000L);
        // .hidden.png starts with a dot and is left out, even though it is the newest file.
        file(dir, ".hidden.png", 3_000_000L);
        // clip.mp4 does not show on the first tab, which holds photos. It appears under tab 1.
        file(dir, "clip.mp4", 1_500_000L);
        DownloadFragment downloads = openTab(R.id.bottomNavDownload).downloadFragment;
        assertTrue(downloads.isVisible());
        // Newest first: new.jpg at 2_000_000 comes before old.png at 1_000_000.
        assertEquals("[new.jpg, old.png]", names(downloads.items).toString());
        assertEquals(2, downloads.recyclerView.getChildCount());

        // The button switches to a plain LinearLayoutManager. GridLayoutManager extends
        // LinearLayoutManager, so the check excludes it explicitly.
        downloads.gridTileButton.performClick();
        idle();
        assertTrue(downloads.recyclerView.getLayoutManager() instanceof LinearLayoutManager
                && !(downloads.recyclerView.getLayoutManager() instanceof androidx.recyclerview.widget.GridLayoutManager));
        assertEquals("new.jpg", ((TextView) downloads.recyclerView.getChildAt(0).findViewById(R.id.tvName)).getText().toString());

        downloads.tabLayout.getTabAt(1).select();
        idle();
        assertEquals("[clip.mp4]", names(downloads.items).toString());

        row(downloads.recyclerView, 0).performClick();
        // Position is the tapped row's index, and ImageDataFile carries only the current tab's
        // list, so the viewer gets just clip.mp4.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(StatusDetail.class.getName(), viewer.getComponent().getClassName());
        assertEquals(0, viewer.getIntExtra("Position", -1));
        assertEquals("[clip.mp4]", names((ArrayList<ImageDetails>) viewer.getSerializableExtra("ImageDataFile")).toString());
    }

    @Test
    public void downloadsLongPressSelectAllAndDeleteAfterConfirm() throws IOException {
        String dir = MediaUtils.getSaveDirectory(RuntimeEnvironment.getApplication());
        File a = file(dir, "a.png", 1_000_000L);
        File b = file(dir, "b.png", 2_000_000L);
        File c = file(dir, "c.png", 3_000_000L);
        DownloadFragment downloads = openTab(R.id.bottomNavDownload).downloadFragment;

        // The list reads c, b, a newest first, so long-pressing rows 0 and 2 selects c.png and
        // a.png. The delete bar appears, and select-all stays unchecked because b is not selected.
        row(downloads.recyclerView, 0).performLongClick();
        row(downloads.recyclerView, 2).performLongClick();
        assertEquals(View.VISIBLE, downloads.deleteLayout.getVisibility());
        assertFalse(downloads.selectAllCheckBox.isChecked());
        downloads.deleteButton.performClick();
        // Cancelling the confirm dialog deletes nothing.
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.exists() && c.exists());
        downloads.deleteButton.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertFalse(a.exists() || c.exists());
        assertTrue(b.exists());
        assertEquals("[b.png]", names(downloads.items).toString());
        assertEquals(1, downloads.recyclerView.getChildCount());

        // With one file left, a tap on the select-all layout checks the box and selects every
        // item. A second tap clears the selection and hides the delete bar.
        downloads.checkBoxLayout.performClick();
        assertTrue(downloads.selectAllCheckBox.isChecked());
        assertEquals("[" + b.getAbsolutePath() + "]", downloads.selectedImagePaths.toString());
        downloads.checkBoxLayout.performClick();
        assertTrue(downloads.selectedImagePaths.isEmpty());
        assertEquals(View.GONE, downloads.deleteLayout.getVisibility());
    }

    /**
     * Reads the names from the rows actually laid out in the list, so it shows what the user would
     * see after the adapter updates.
     */
    private static String shownNames(RecyclerView list) {
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return names.toString();
    }

    @Test
    public void myMediaTabShowsEachToolFolderAndOpensViewer() throws IOException {
        android.content.Context context = RuntimeEnvironment.getApplication();
        file(MediaUtils.getResizedImagesDirectory(context), "resized1.png", 1_000_000L);
        file(MediaUtils.getResizedImagesDirectory(context), "resized2.jpg", 2_000_000L);
        file(MediaUtils.getCollageImagesDirectory(context), "collage.png", 1_000_000L);
        file(MediaUtils.getDpCreatorImagesDirectory(context), "dp.png", 1_000_000L);
        file(MediaUtils.getPhotoGridImagesDirectory(context), "grid.png", 1_000_000L);
        MyMediaFragment media = openTab(R.id.bottomNavMedia).mediaFragment;
        assertTrue(media.isVisible());
        // Four tabs, one for each tool folder, in the order the loop below checks: resized,
        // collage, DpCreator, photo grid.
        assertEquals(4, media.tabLayout.getTabCount());
        assertEquals("[resized2.jpg, resized1.png]", names(media.mediaList).toString());
        assertEquals(2, media.recyclerView.getChildCount());
        // Index 0 is never read, because tab 0 was checked above.
        String[] shown = {null, "[collage.png]", "[dp.png]", "[grid.png]"};
        for (int tab = 1; tab < 4; tab++) {
            media.tabLayout.getTabAt(tab).select();
            idle();
            assertEquals(shown[tab], names(media.mediaList).toString());
        }
        // The last tab uses photoGridAdapter. Its row opens the viewer from the image view rather
        // than from rl_main, and sets isFromTools.
        assertTrue(media.recyclerView.getAdapter() == media.photoGridAdapter);
        media.recyclerView.getChildAt(0).findViewById(R.id.image).performClick();
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(StatusDetail.class.getName(), viewer.getComponent().getClassName());
        assertTrue(viewer.getBooleanExtra("isFromTools", false));
    }

    @Test
    public void myMediaDeleteSelectedRowsInListView() throws IOException {
        String dir = MediaUtils.getResizedImagesDirectory(RuntimeEnvironment.getApplication());
        // r1 to r4 get 1 to 4 million ms, so the list reads r4, r3, r2, r1.
        for (int i = 1; i <= 4; i++) {
            file(dir, "r" + i + ".png", i * 1_000_000L);
        }
        MyMediaFragment media = openTab(R.id.bottomNavMedia).mediaFragment;
        media.gridTileButton.performClick();
        idle();
        assertEquals("[r4.png, r3.png, r2.png, r1.png]", shownNames(media.recyclerView));
        // Rows 2 and 3 are r2.png and r1.png.
        row(media.recyclerView, 2).performLongClick();
        row(media.recyclerView, 3).performLongClick();
        // Taken before the delete, so it covers the removals the delete makes.
        List<Integer> removed = removedPositions(media.imageAdapter);
        media.deleteButton.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        idle();
        assertFalse(new File(dir, "r2.png").exists() || new File(dir, "r1.png").exists());
        assertEquals("[r4.png, r3.png]", shownNames(media.recyclerView));
        // Each removal names the row's position at that moment: both rows were at 2.
        assertEquals("[2, 2]", removed.toString());

        // After the delete, one long press turns selection on, and the select-all layout then
        // selects both remaining rows.
        row(media.recyclerView, 0).performLongClick();
        media.checkBoxLayout.performClick();
        assertTrue(media.selectAllCheckBox.isChecked());
        assertEquals(2, media.imageSelections.size());
    }

    /**
     * StatusDetail is built from the exact intent the row click started, so it gets the same
     * Position and list extras.
     */
    private StatusDetail openViewer(DownloadFragment downloads, int row) {
        row(downloads.recyclerView, row).performClick();
        StatusDetail detail = Robolectric.buildActivity(StatusDetail.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle();
        return detail;
    }

    @Test
    public void viewerSwipesSharesShowsLocationAndDeletesAfterConfirm() throws IOException {
        String dir = MediaUtils.getSaveDirectory(RuntimeEnvironment.getApplication());
        File older = file(dir, "older.png", 1_000_000L);
        file(dir, "newer.png", 2_000_000L);
        DownloadFragment downloads = openTab(R.id.bottomNavDownload).downloadFragment;
        StatusDetail detail = openViewer(downloads, 0);
        // The pager covers the whole photo list of two items. It is opened at row 0 (newer.png),
        // and swiping to page 1 shows older.png.
        assertEquals(2, detail.binding.vpView.getAdapter().getCount());
        detail.binding.vpView.setCurrentItem(1);
        idle();
        assertEquals(1, detail.position);

        // The info button shows the current file's absolute path as the dialog message.
        detail.binding.ivInfo.performClick();
        idle();
        TextView location = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(older.getAbsolutePath(), location.getText().toString());

        detail.binding.ivShare.performClick();
        // Share starts a chooser whose EXTRA_INTENT is an ACTION_SEND intent with an image type.
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());

        detail.binding.ivDelete.performClick();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(older.exists());
        detail.binding.ivDelete.performClick();
        // Confirming deletes the file, drops its page from the pager and reloads the Downloads
        // list, which leaves newer.png.
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertFalse(older.exists());
        assertEquals(1, detail.binding.vpView.getAdapter().getCount());
        assertEquals("[newer.png]", names(downloads.items).toString());
    }

    @Test
    public void viewerPlaysVideoAndStopsItOnSwipe() throws IOException {
        String dir = MediaUtils.getSaveDirectory(RuntimeEnvironment.getApplication());
        File clip = file(dir, "clip1.mp4", 2_000_000L);
        file(dir, "clip2.mp4", 1_000_000L);
        DownloadFragment downloads = openTab(R.id.bottomNavDownload).downloadFragment;
        downloads.tabLayout.getTabAt(1).select();
        idle();
        StatusDetail detail = openViewer(downloads, 0);
        // Pages are found by their position tag. Page 0 is clip1.mp4, the newer of the two.
        View page = detail.binding.vpView.findViewWithTag(0);
        // The play button shows the VideoView and starts it on the file's absolute path.
        page.findViewById(R.id.im_vpPlay).performClick();
        android.widget.VideoView video = page.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals(clip.getAbsolutePath(), shadowOf(video).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Swiping to the next page stops the video on the page that was left.
        detail.binding.vpView.setCurrentItem(1);
        idle();
        assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
    }

    @Test
    public void sharingOrRepostingASavedVideoHandsAContentUri() throws IOException {
        // A bare Activity is enough here, since downloadMedia is called directly for a file
        // already in the save folder.
        android.app.Activity activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        String dir = MediaUtils.getSaveDirectory(activity);
        file(dir, "clip.mp4", 1_000_000L);
        MediaUtils.downloadMedia("", dir, activity, "clip.mp4", "Share");
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For Share, the file reaches the chooser's inner intent as a content URI rather than a
        // file path. Repost starts its intent directly, with a content URI as well.
        assertEquals("content", ((android.net.Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        MediaUtils.downloadMedia("", dir, activity, "clip.mp4", "Repost");
        assertEquals("content", ((android.net.Uri) shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    /**
     * Works for both the androidx and the framework AlertDialog, whichever was shown last, then
     * idles so the click's work runs.
     */
    static void clickDialog(int which) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((android.app.AlertDialog) dialog).getButton(which)).performClick();
        idle();
    }
}
