/*
 * Robolectric tests for the collage part of the app: the collage home reached from the story tab,
 * the album image picker, the scrapbook page with its pictures, stickers, text and backgrounds,
 * the text editor, My Album and the preview. They drive the screens by clicks and synthetic touch
 * events and read screen fields directly, using the CollageTestSupport helpers to make images,
 * open tiles and hand results back. Shared state lives in the CollageSession singleton and the
 * image folders; reset() clears it before each test and once more inside the rotation test.
 * Several helpers here, such as picker, sortBy, pickDocuments, answer and cell, are reused across
 * tests and idle the main looper so posted work has run before anything is checked.
 */
package instagram.status.hd.images.video.downloader.collage;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static instagram.status.hd.images.video.downloader.collage.CollageTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Arrays;

import app.collage.dialog.CollageSession;
import app.collage.model.AlbumItem;
import app.collage.save.PhotoCollageFragment;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.ImageEntity;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.MultiTouchEntity;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.TextEntity;
import instagram.status.hd.images.video.downloader.collage.ui.AddTextItemActivity;
import instagram.status.hd.images.video.downloader.collage.ui.PhotoCollageActivity;
import instagram.status.hd.images.video.downloader.collage.ui.TemplateActivity;

/** Issue 9: collage home, image picker, scrapbook, add text, My Album and preview. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FontPaint.class)
public class CollageJobsTest {

    @Before
    public void setUp() {
        // The rotation test calls reset() again to stand for a process that is gone, so the
        // session must come back from saved state alone.
        reset();
    }

    @Test
    public void storyTileOpensCollageHomeWhoseTilesOpenOnceStorageIsGranted() {
        // Fully qualified because this package has its own MainActivity, the collage home, which
        // later lines use by its simple name.
        Activity app = Robolectric.buildActivity(instagram.status.hd.images.video.downloader.activity.MainActivity.class).setup().get();
        while (shadowOf(app).getNextStartedActivity() != null) ; // the main screen's own start requests
        app.findViewById(R.id.layoutCollageMaker).performClick();
        // The collage maker tile on the story tab starts the collage home.
        MainActivity home = next(app, MainActivity.class);

        home.findViewById(R.id.scrapBook).performClick();
        // only the system's permission request starts
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(home).getNextStartedActivity().getAction());
        assertNull(shadowOf(home).getNextStartedActivity());
        // The permissions asked for are exactly the home screen's own permissions array.
        assertArrayEquals(home.permissions, shadowOf(home).getLastRequestedPermission().requestedPermissions);

        grantStorage();
        // tiles and screens are parallel arrays: both photo and PIP collage open TemplateActivity,
        // the scrapbook opens PhotoCollageActivity and My Creation opens MyAlbumActivity.
        int[] tiles = {R.id.photoCollage, R.id.pipCollage, R.id.scrapBook, R.id.myCreation};
        Class<?>[] screens = {TemplateActivity.class, TemplateActivity.class, PhotoCollageActivity.class, MyAlbumActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first tile, photo collage, sets frameImage to true; PIP collage reaches the
            // same screen with it false or absent.
            assertEquals(i == 0, started.getBooleanExtra("frameImage", false));
        }
    }

    /** The album list row named name. */
    static View album(PickImageActivity picker, String name) {
        // Each row is built fresh through the adapter with no recycled view, so it shows exactly
        // that album's data.
        for (int i = 0; i < picker.albumList.size(); i++) {
            View row = picker.albumListView.getAdapter().getView(i, null, picker.albumListView);
            if (name.equals(((TextView) row.findViewById(R.id.name_album)).getText().toString())) return row;
        }
        // A missing album fails the test with its name as the message.
        throw new AssertionError(name);
    }

    static PickImageActivity picker(int templatePosition) {
        TemplateActivity list = tile(R.id.pipCollage, TemplateActivity.class).get();
        // Tapping a template in the PIP collage list opens the picker sized for that template's
        // photo count.
        tapRow(list.findViewById(R.id.recycler_view), templatePosition);
        return next(list, PickImageActivity.class);
    }

    @Test
    public void pickerShowsAlbumsAndReturnsThePickedPathsUpToItsLimit() throws Exception {
        File a = mediaStore("Trip", "a.png", Color.RED, 60, 3000);
        File b = mediaStore("Trip", "b.png", Color.GREEN, 60, 2000);
        mediaStore("Pets", "p.png", Color.BLUE, 60, 1000);
        PickImageActivity picker = picker(4); // a 2-photo template

        // Trip and Pets are the only albums, one per folder used above.
        assertEquals(2, picker.albumList.size());
        View trip = album(picker, "Trip");
        assertEquals("2 Images", ((TextView) trip.findViewById(R.id.path_album)).getText().toString());
        trip.performClick();
        waitUntil(() -> picker.imageList.size() == 2);
        for (int i : new int[]{0, 1, 0}) {
            // Grid positions 0, 1 and then 0 again: the third pick meets the limit of two and is
            // refused with a toast.
            picker.imageGridView.getAdapter().getView(i, null, picker.imageGridView).performClick();
        }
        assertEquals("Limit 2 images", ShadowToast.getTextOfLatestToast());
        assertEquals(2, picker.selectedLayout.getChildCount());
        // Removing the first selection, the picture at grid 0, leaves one of two.
        picker.selectedLayout.getChildAt(0).findViewById(R.id.btnDelete).performClick();
        assertEquals("1 / 2", picker.countText.getText().toString());
        // Done with fewer than the template's photo count keeps the picker open.
        picker.findViewById(R.id.btnDone).performClick();
        assertFalse(picker.isFinishing()); // a template takes exactly its photo count
        // Picking grid 0 again appends it after the remaining selection, which is why the result
        // lists b before a.
        picker.imageGridView.getAdapter().getView(0, null, picker.imageGridView).performClick();
        picker.onBackPressed(); // from the album's images back to the albums
        assertEquals(View.GONE, picker.imageGridView.getVisibility());
        assertFalse(picker.isFinishing());

        picker.findViewById(R.id.btnDone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The picked paths come back, in selection order, under the "result" extra.
        assertEquals(Arrays.asList(b.getPath(), a.getPath()), shadowOf(picker).getResultIntent().getStringArrayListExtra("result"));
    }

    static void sortBy(PickImageActivity picker, int choice) {
        picker.findViewById(R.id.btnSort).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Choices 0, 1 and 2 sort albums by name, date and size, and images by name, size and
        // date.
        choices.performItemClick(null, choice, choice);
        // The lists are only read once the progress dialog of the sort is gone.
        waitUntil(() -> !picker.progressDialog.isShowing());
    }

    static String names(ArrayList<AlbumItem> items) {
        StringBuilder names = new StringBuilder();
        // Only first letters are joined, so Attic, Beach and Cellar read as "ABC".
        for (AlbumItem item : items) names.append(item.name.charAt(0));
        return names.toString();
    }

    @Test
    public void pickerSortsAlbumsByNameDateSizeAndImagesByNameSizeDate() throws Exception {
        // Attic's images by name abc, by size (largest first) bca, by date (newest first) cab
        File attic = mediaStore("Attic", "a.png", Color.RED, 100, 2000000).getParentFile();
        mediaStore("Attic", "b.png", Color.RED, 300, 1000000);
        mediaStore("Attic", "c.png", Color.RED, 200, 3000000);
        // the albums by name ABC, by date BCA, by size CAB
        File beach = mediaStore("Beach", "b.png", Color.RED, 10, 1).getParentFile();
        File cellar = mediaStore("Cellar", "c.png", Color.RED, 1000, 1).getParentFile();
        // The folders' times are set after their files are written so that they stay; Beach at
        // 3000000, Cellar at 2000000 and Attic at 1000000 give B, C, A newest first.
        attic.setLastModified(1000000);
        beach.setLastModified(3000000);
        cellar.setLastModified(2000000);
        PickImageActivity picker = picker(1);

        sortBy(picker, 0);
        assertEquals("ABC", names(picker.albumList));
        sortBy(picker, 1);
        assertEquals("BCA", names(picker.albumList));
        sortBy(picker, 2);
        assertEquals("CAB", names(picker.albumList));

        // Opening Attic switches the same sort dialog to its images.
        album(picker, "Attic").performClick();
        waitUntil(() -> picker.imageList.size() == 3);
        sortBy(picker, 0);
        assertEquals("abc", names(picker.imageList));
        sortBy(picker, 1);
        assertEquals("bca", names(picker.imageList));
        sortBy(picker, 2);
        assertEquals("cab", names(picker.imageList));
    }

    static PhotoCollageFragment page(Activity book) {
        // The scrapbook page is the fragment held in fragment_container.
        return (PhotoCollageFragment) ((PhotoCollageActivity) book).getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Images picked in the system's document picker that the scrapbook's gallery button opens. */
    static void pickDocuments(Activity book, File... images) {
        book.findViewById(R.id.gallery).performClick();
        Intent open = shadowOf(book).getNextStartedActivity();
        // The gallery button opens the system document picker, not this app's picker.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        // one image comes back as the data, more as clip data
        Intent picked = new Intent().setData(Uri.fromFile(images[0]));
        if (images.length > 1) {
            // The clip data repeats the first image as its first item, followed by the rest.
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(images[0]));
            for (int i = 1; i < images.length; i++) clip.addItem(new ClipData.Item(Uri.fromFile(images[i])));
            picked.setClipData(clip);
        }
        // Handing the result back lets the scrapbook add every image it holds.
        shadowOf(book).receiveResult(open, Activity.RESULT_OK, picked);
        idle();
    }

    static void tap(View view, float x, float y) {
        // A down and an up at one point, with the looper idled, make a tap the canvas handles like
        // a finger's.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
        idle();
    }

    static int assetColor(Activity activity, String asset) throws Exception {
        // Only the asset's top-left pixel is read, to compare with the drawn background.
        return BitmapFactory.decodeStream(activity.getAssets().open(asset)).getPixel(0, 0);
    }

    @Test
    public void scrapbookPutsPicturesStickerAndTextOnABackgroundAndSavesAPng() throws Exception {
        File a = mediaStore("Trip", "a.png", Color.RED, 60, 1);
        File b = mediaStore("Trip", "b.png", Color.GREEN, 60, 1);
        PhotoCollageActivity book = tile(R.id.scrapBook, PhotoCollageActivity.class).get();
        PhotoCollageFragment page = page(book);
        pickDocuments(book, a, b);
        book.findViewById(R.id.sticker).performClick();
        // Tapping the first sticker row adds that sticker to the page.
        tapRow(book.findViewById(R.id.stickerRecycler), 0);
        book.findViewById(R.id.textBtn).performClick();
        AddTextItemActivity text = next(book, AddTextItemActivity.class);
        text.previewText.setText("Hello");
        text.findViewById(R.id.done).performClick();
        // The text screen's result is handed back to the scrapbook to become a text item.
        handBack(book, text);
        book.findViewById(R.id.bgBtn).performClick();
        tapRow(book.findViewById(R.id.bgImgRecycler), 0);
        // the picked images, the sticker and the text on the tapped background, in the order added
        ArrayList<MultiTouchEntity> items = page.canvasView.items;
        // Two pictures, one sticker and one text make four items; the background is held apart
        // from them.
        assertEquals(4, items.size());
        assertEquals(Uri.fromFile(a), ((ImageEntity) items.get(0)).uri);
        assertEquals(Uri.fromFile(b), ((ImageEntity) items.get(1)).uri);
        String sticker = book.getAssets().list("stickers")[0], background = book.getAssets().list("backgrounds_image")[0];
        assertEquals(sticker, ((ImageEntity) items.get(2)).uri.getLastPathSegment());
        assertEquals("Hello", ((TextEntity) items.get(3)).getText());
        assertEquals(background, page.canvasView.getPhotoBackgroundUri().getLastPathSegment());
        // The loaded background bitmap is compared with the asset at one pixel.
        assertEquals(assetColor(book, "backgrounds_image/" + background), page.canvasView.photoBackground.getPixel(1, 1));

        book.findViewById(R.id.save).performClick();
        // Saving runs in the background; the toast and the start of the preview show it has
        // finished.
        waitUntil(() -> shadowOf(book).peekNextStartedActivity() != null);
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        PreviewActivity preview = next(book, PreviewActivity.class);
        File saved = new File(preview.imagePath);
        // The collage images directory ends in a slash, so the parent path needs one appended to
        // compare.
        assertEquals(MediaUtils.getCollageImagesDirectory(book), saved.getParent() + "/");
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        // The PNG has the canvas view's size in pixels.
        assertEquals(page.canvasView.getWidth(), png.getWidth());
        assertEquals(page.canvasView.getHeight(), png.getHeight());

        // Back after a save leads to the collage home
        preview.findViewById(R.id.back).performClick();
        Intent home = shadowOf(preview).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP makes Android reuse the collage home already on the stack and close the
        // screens above it.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void scrapbookItemsMoveScaleAndTurnAndTheirMenuDeletesOrCancels() throws Exception {
        PhotoCollageActivity book = tile(R.id.scrapBook, PhotoCollageActivity.class).get();
        PhotoCollageFragment page = page(book);
        pickDocuments(book, mediaStore("Trip", "a.png", Color.RED, 60, 1));
        View canvas = page.canvasView;
        MultiTouchEntity item = page.canvasView.items.get(0);
        // The drag starts on the item's own position and moves 40 right and 10 down, and the item
        // must follow exactly.
        float x = item.posX + 40, y = item.posY + 10;
        touch(canvas, MotionEvent.ACTION_DOWN, item.posX, item.posY);
        touch(canvas, MotionEvent.ACTION_MOVE, x, y);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        assertEquals(x, item.posX, 0.01);
        assertEquals(y, item.posY, 0.01);
        // two fingers 20 px apart spread to 40 px and turn a quarter
        float scale = item.scale;
        touch(canvas, MotionEvent.ACTION_DOWN, x, y);
        // The pointer index in the action bits marks the second finger, which goes down 20 px to
        // the right of the first.
        touch(canvas, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x + 20, y);
        // Moving the second finger to 40 px straight below the first doubles the distance and
        // turns the line from horizontal to vertical, a quarter turn of PI/2.
        touch(canvas, MotionEvent.ACTION_MOVE, x, y, x, y + 40);
        touch(canvas, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, x, y + 40);
        touch(canvas, MotionEvent.ACTION_UP, x, y);
        assertEquals(2 * scale, item.scale, 0.01);
        assertEquals(Math.PI / 2, item.angle, 0.01);

        tap(canvas, x, y);
        // Tapping an item without moving it opens its menu.
        assertTrue(page.entityMenu.popupWindow.isShowing());
        // Cancelling closes the menu and leaves the item in place.
        page.entityMenu.track.getChildAt(1).performClick(); // cancel
        assertFalse(page.entityMenu.popupWindow.isShowing());
        assertEquals(1, page.canvasView.items.size());
        tap(canvas, x, y);
        page.entityMenu.track.getChildAt(0).performClick(); // delete
        assertEquals(0, page.canvasView.items.size());
        // Deleting an item also removes its image from the shared session.
        assertEquals(0, CollageSession.getInstance().images.size());
    }

    @Test
    public void scrapbookKeepsItsItemsThroughARotationAndARestartUntilClearedAfterAConfirm() throws Exception {
        ActivityController<PhotoCollageActivity> book = tile(R.id.scrapBook, PhotoCollageActivity.class);
        pickDocuments(book.get(), mediaStore("Trip", "a.png", Color.RED, 60, 1), mediaStore("Trip", "b.png", Color.GREEN, 60, 1));
        book.get().findViewById(R.id.bgBtn).performClick();
        // The second background row is used here, so the background is kept separately from the
        // three items.
        tapRow(book.get().findViewById(R.id.bgImgRecycler), 1);
        book.get().findViewById(R.id.textBtn).performClick();
        AddTextItemActivity text = next(book.get(), AddTextItemActivity.class);
        text.previewText.setText("Hi");
        text.findViewById(R.id.done).performClick();
        handBack(book.get(), text);

        // recreate stands for a rotation; the items come back in the new instance.
        book.recreate();
        idle();
        assertEquals(3, page(book.get()).canvasView.items.size());
        // the process is gone (and the session with it) while the screen is away
        Bundle state = new Bundle();
        book.pause().saveInstanceState(state).stop();
        Parcel parcel = Parcel.obtain();
        // Writing the bundle to a parcel and reading it back keeps only what survives a real
        // process death.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // reset() clears the session, so the new screen must rebuild its items from the bundle
        // alone.
        reset();
        // The new screen is started with the old intent and the restored bundle, as the system
        // would start it.
        book = Robolectric.buildActivity(PhotoCollageActivity.class, book.getIntent()).setup(parcel.readBundle(getClass().getClassLoader()));
        idle();
        PhotoCollageFragment page = page(book.get());
        assertEquals(3, page.canvasView.items.size());
        assertEquals("Hi", ((TextEntity) page.canvasView.items.get(2)).getText());
        assertNotNull(page.canvasView.photoBackground);

        book.get().findViewById(R.id.ratio).performClick();
        // The ratio button first asks; the negative answer keeps everything.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, page.canvasView.items.size());
        book.get().findViewById(R.id.ratio).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming clears the items, the background and the session's images together.
        assertEquals(0, page.canvasView.items.size());
        assertNull(page.canvasView.photoBackground);
        assertEquals(0, CollageSession.getInstance().images.size());
    }

    @Test
    public void addTextReturnsTheTextColourAndFontAndEditsItAgain() {
        ActivityController<PhotoCollageActivity> screen = tile(R.id.scrapBook, PhotoCollageActivity.class);
        PhotoCollageActivity book = screen.get();
        PhotoCollageFragment page = page(book);
        book.findViewById(R.id.textBtn).performClick();
        AddTextItemActivity text = next(book, AddTextItemActivity.class);
        // With no text entered, done leaves the text screen open.
        text.findViewById(R.id.done).performClick();
        assertFalse(text.isFinishing());
        text.previewText.setText("Hi");
        ((ViewGroup) text.findViewById(R.id.colorLayout)).getChildAt(2).performClick();
        // The font is read from the spinner selection, so index 1 maps to fonts.get(1).
        text.fontSpinner.setSelection(1);
        idle();
        text.findViewById(R.id.done).performClick();
        handBack(book, text);
        TextEntity entity = (TextEntity) page.canvasView.items.get(0);
        assertEquals("Hi", entity.getText());
        assertEquals(Color.parseColor(book.getResources().getStringArray(R.array.collage_colors)[2]), entity.getColor());
        assertEquals(text.fonts.get(1).fontPath, entity.getFont());

        tap(page.canvasView, entity.posX, entity.posY);
        page.textMenu.track.getChildAt(2).performClick(); // edit
        // Editing opens the text screen again, filled with the item's current text.
        AddTextItemActivity edit = next(book, AddTextItemActivity.class);
        assertEquals("Hi", edit.previewText.getText().toString());
        // The scrapbook is recreated while the editor is open, so its result must reach the new
        // instance.
        screen.recreate(); // e.g. turned while the edit is open
        idle();
        book = screen.get();
        page = page(book);
        edit.previewText.setText("Hi there");
        edit.findViewById(R.id.done).performClick();
        handBack(book, edit);
        // The edit changes the same entity object held from before the recreate and keeps its
        // font.
        assertEquals("Hi there", entity.getText());
        assertEquals(text.fonts.get(1).fontPath, entity.getFont());
        tap(page.canvasView, entity.posX, entity.posY);
        page.textMenu.track.getChildAt(0).performClick(); // delete
        assertEquals(0, page.canvasView.items.size());
        // Deleting the text item leaves the session empty as well.
        assertEquals(0, CollageSession.getInstance().images.size());
    }

    /** Answers the dialog shown last with its button which. */
    static void answer(int which) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Dialogs here come from both the framework and the AndroidX AlertDialog classes, which
        // share no type with getButton, hence the two casts.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(which).performClick();
        } else {
            ((AlertDialog) dialog).getButton(which).performClick();
        }
        // Idling runs the work the button posts, such as a delete, before the caller checks.
        idle();
    }

    static View cell(MyAlbumActivity album, int position) {
        // A RecyclerView only has a view holder for a position it has laid out, so the row is
        // scrolled to first.
        album.recyclerView.scrollToPosition(position);
        idle();
        return album.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.rl_main);
    }

    @Test
    public void myAlbumListsNewestFirstSelectsAndDeletesAfterAConfirm() throws Exception {
        File dir = new File(MediaUtils.getCollageImagesDirectory(RuntimeEnvironment.getApplication()));
        File old = png(new File(dir, "old.png"), Color.RED, 20, 1000000);
        File newest = png(new File(dir, "new.png"), Color.GREEN, 20, 3000000);
        File mid = png(new File(dir, "mid.jpg"), Color.BLUE, 20, 2000000);
        MyAlbumActivity album = tile(R.id.myCreation, MyAlbumActivity.class).get();
        // The list is ordered by modified time, newest first: new at 3000000, mid at 2000000, old
        // at 1000000, with the jpg listed like the PNGs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tip about long presses
        assertEquals(Arrays.asList(newest.getPath(), mid.getPath(), old.getPath()), Arrays.asList(
                album.images.get(0).getImagePath(), album.images.get(1).getImagePath(), album.images.get(2).getImagePath()));
        cell(album, 0).performClick();
        // A plain tap, outside select mode, opens the preview for that picture.
        PreviewActivity preview = next(album, PreviewActivity.class);
        assertEquals(newest.getPath(), preview.imagePath);

        album.gridViewButton.performClick();
        // This button puts the list in its linear layout, where rows show the file name.
        assertSame(album.linearLayoutManager, album.recyclerView.getLayoutManager());
        assertEquals("mid.jpg", ((TextView) ((View) cell(album, 1)).findViewById(R.id.tvName)).getText().toString());
        album.findViewById(R.id.layoutCheckBox).performClick(); // select all
        assertEquals(3, album.selectedPaths.size());
        album.findViewById(R.id.layoutCheckBox).performClick(); // none
        // A long press starts select mode with only that row selected and shows the delete bar.
        cell(album, 1).performLongClick();
        assertEquals(Arrays.asList(mid.getPath()), album.selectedPaths);
        assertEquals(View.VISIBLE, album.deleteLayout.getVisibility());

        album.deleteButton.performClick();
        // Refusing the delete keeps the file on disk.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(mid.exists());
        cell(album, 2).performClick(); // a second row, in select mode
        List<Integer> removed = removedPositions(album.adapter);
        album.deleteButton.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The confirmed delete removes both selected files from disk, leaving only the newest.
        assertFalse(mid.exists() || old.exists());
        assertEquals(1, album.images.size());
        // rows 1 and 2 go, each at its position in the list as it shrinks
        assertEquals(Arrays.asList(1, 1), removed);
    }

    @Test
    public void previewFromTheAlbumSharesAndDeletesAfterAConfirm() throws Exception {
        File saved = png(new File(MediaUtils.getCollageImagesDirectory(RuntimeEnvironment.getApplication()), "a.png"), Color.RED, 20, 1000);
        MyAlbumActivity album = tile(R.id.myCreation, MyAlbumActivity.class).get();
        cell(album, 0).performClick();
        PreviewActivity preview = next(album, PreviewActivity.class);
        // The preview loads its image in the background, so the test waits for the drawable.
        waitUntil(() -> preview.imageView.getDrawable() != null);

        preview.findViewById(R.id.shareOnFeed).performClick();
        Intent chooser = shadowOf(preview).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared intent carries the picture as its stream.
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));

        preview.findViewById(R.id.deleteImage).performClick();
        // As in the album, the negative answer keeps the file.
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(saved.exists());
        preview.findViewById(R.id.deleteImage).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(saved.exists());
        // opened from the album, Back returns to it
        assertTrue(preview.isFinishing());
        // Having come from the album, the preview just finishes after the delete and starts no
        // other screen.
        assertNull(shadowOf(preview).getNextStartedActivity());
    }
}
