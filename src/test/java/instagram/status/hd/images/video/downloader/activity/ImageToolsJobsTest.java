/*
 * Opens each image tool from the story tab's tiles (DP creator, photo grid, resize) and runs it
 * end to end on a generated picture. Every picture comes through the answered image chooser. The
 * tests then check cropping, composing, saving to each tool's folder, sharing through the app's
 * FileProvider and listing in My Media. setUp grants the permissions, adds an external volume,
 * clears FileProvider's static root cache and starts a fresh main screen before each test. The
 * CELLS pattern lets a saved image's middle pixel, or any tile's pixel, be mapped back to the grid
 * cell it came from.
 */
package instagram.status.hd.images.video.downloader.activity;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.crop_image.CropImageView;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

/** The image tools as a user starts them from the story tab's tiles. */
@RunWith(RobolectricTestRunner.class)
public class ImageToolsJobsTest {
    /** The picture's nine 30 px cells, row by row. */
    static final int[] CELLS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA,
            Color.CYAN, Color.BLACK, Color.WHITE, Color.GRAY};

    /**
     * Built fresh in setUp; tapTile and myMedia both act on this screen.
     */
    MainActivity main;

    @Before
    public void setUp() throws Exception {
        // Granted as a user answers the first start's requests (the browser tab also asks for the
        // camera); My Media asks for all-files access, which reads the first external volume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        // Registers the external volume that the all-files access described above reads from.
        ShadowEnvironment.addExternalDir("storage");
        // FileProvider keeps its roots in a static cache; each test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache is a private static field, so reflection is needed to reach it. Clearing it
        // makes the next lookup rebuild the roots for this test's folders.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // idle() runs the work posted while the screen was set up, so its fragments are in place
        // before any test touches them.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    void tapTile(int id) {
        main.storyFragment.getView().findViewById(id).performClick();
        idle();
    }

    /** Answers the image chooser that from has opened; a null picture cancels it. */
    static void pick(Activity from, File picture) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        // The chooser can be recorded both as a for-result request and as a plain started
        // activity. The plain copy is popped so a later next(...) sees only screens started after
        // the chooser.
        if (request.intent.equals(shadowOf(from).peekNextStartedActivity())) {
            shadowOf(from).getNextStartedActivity();
        }
        // The recorded request is a chooser that wraps the GET_CONTENT intent as its EXTRA_INTENT,
        // so the type checks run on the wrapped intent.
        Intent picker = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        if (picture == null) {
            shadowOf(from).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        } else {
            // The result carries a file uri of the generated PNG, as a gallery picker would return
            // a picked image.
            shadowOf(from).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        }
        idle();
    }

    /** A w x h PNG in the gallery: 30 px cells coloured CELLS row by row. */
    static File picture(int w, int h) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                // Cell index is the row y/30 times 3 plus the column x/30, taken mod 9. For
                // example, pixel (45, 35) lies in row 1, column 1, giving index 4, MAGENTA. A 90 x
                // 60 picture holds only indices 0 to 5; a 90 x 90 picture holds all nine.
                bitmap.setPixel(x, y, CELLS[(y / 30 * 3 + x / 30) % 9]);
            }
        }
        // Every call writes the same path, so each new picture replaces the previous one.
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/picture.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Index in CELLS of the colour nearest to the middle of the saved image. */
    static int cellOf(File image) {
        Bitmap bitmap = BitmapFactory.decodeFile(image.getPath());
        // The middle pixel of a lossy save may not equal any CELLS colour exactly, so the closest
        // one is chosen instead of testing for equality.
        return nearest(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    static int nearest(int c) {
        // Starts from index 0 and replaces it only on a strictly smaller distance, so on a tie the
        // earlier colour wins.
        int best = 0;
        for (int i = 1; i < CELLS.length; i++) {
            if (distance(CELLS[i], c) < distance(CELLS[best], c)) {
                best = i;
            }
        }
        return best;
    }

    static int distance(int a, int b) {
        int r = Color.red(a) - Color.red(b), g = Color.green(a) - Color.green(b), bl = Color.blue(a) - Color.blue(b);
        // Squared RGB distance with alpha ignored; no square root is taken because only the
        // ordering matters. For example, RED against (250, 5, 0) gives 25 + 25 = 50.
        return r * r + g * g + bl * bl;
    }

    static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the list is
        // scrolled first and given time to bind.
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** Whether the row shows the selection mark. */
    static boolean marked(RecyclerView list, int position) {
        idle();
        // Runs pending work first, so a selection change made by the last click is already shown.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.viewSelectedIndicator).getVisibility() == View.VISIBLE;
    }

    /** Taps an item of the popup menu just shown. */
    static void chooseFromPopup(int itemId) {
        // The popup's content is a ListView of MenuItems, matched by item id so the order of menu
        // entries does not matter.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == itemId) {
                list.performItemClick(null, i, i);
            }
        }
        idle();
    }

    static List<File> files(String folder) {
        File[] files = new File(folder).listFiles();
        // listFiles returns null when the folder was never created, and that case is read as an
        // empty list.
        return files == null ? new ArrayList<>() : Arrays.asList(files);
    }

    /** The share chooser the screen has started: its stream must be readable through the app's provider. */
    static Intent sharedIntent(Activity from) {
        // Takes the next started activity off the queue, so calls must follow the order in which
        // the screen starts things.
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app's package plus ".provider", the same one pickerUri builds in
        // the shell tests.
        assertEquals("instagram.status.hd.images.video.downloader.provider", stream.getAuthority());
        return send;
    }

    static void installInstagram() throws Exception {
        // Registers an activity under the photo app's package with a SEND filter for images. A
        // SEND intent for images aimed at that package then resolves.
        ComponentName share = new ComponentName("com.instagram.android", "Share");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("image/*");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(share);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    /** Opens My Media on the given tab and returns the paths it lists. */
    List<String> myMedia(int tab) {
        // The tab index chooses the folder listed. These tests use 0 for resized images, 2 for DP
        // creator images and 3 for photo grid tiles.
        main.bottomNav.setSelectedItemId(R.id.bottomNavMedia);
        idle();
        main.mediaFragment.tabLayout.getTabAt(tab).select();
        idle();
        List<String> paths = new ArrayList<>();
        // Read after the tab switch has idled, so the list already matches the selected tab.
        for (ImageDetails details : main.mediaFragment.mediaList) {
            paths.add(details.getImagePath());
        }
        return paths;
    }

    @Test
    public void dpCreatorComposesPreviewsSavesAndShares() throws Exception {
        tapTile(R.id.layoutDPCreator);
        DPCreatorSelectFrameActivity frames = next(main, DPCreatorSelectFrameActivity.class);
        // Row 2 of the frame list leads to frame_3; in the creator's own list, rows 5 and 0 map to
        // frame_5 and frame_0.
        clickRow(frames.frameList, 2);
        DPCreatorActivity dp = next(frames, DPCreatorActivity.class);
        assertEquals(R.drawable.frame_3, dp.selectedFrame);
        // Done stays disabled until a picture has been loaded.
        assertFalse(dp.doneButton.isEnabled());

        dp.selectImageButton.performClick();
        pick(dp, picture(90, 60));
        // Polls until the view reports the decoded source width, which means the picked 90 x 60
        // picture is in place.
        waitUntil(() -> dp.profileImageView.getSWidth() == 90);
        // Zoomed at least to cover the square, so the picture can be panned sideways.
        assertEquals(dp.profileImageView.getHeight() / 60f, dp.profileImageView.getMinScale(), 0.01f);
        assertTrue(dp.doneButton.isEnabled() && dp.previewButton.isEnabled());

        clickRow(dp.frameList, 5);
        assertEquals(R.drawable.frame_5, dp.selectedFrame);
        // Only the tapped row carries the mark; the earlier choice is cleared.
        assertTrue(marked(dp.frameList, 5) && !marked(dp.frameList, 3));
        clickRow(dp.frameList, 0);
        assertEquals(R.drawable.frame_0, dp.selectedFrame);

        // The badge tab swaps the two lists' visibility; it does not stack them.
        dp.badgeTabButton.performClick();
        assertEquals(View.VISIBLE, dp.badgeList.getVisibility());
        assertEquals(View.GONE, dp.frameList.getVisibility());
        clickRow(dp.badgeList, 3);
        assertEquals(R.drawable.badge_3, dp.selectedBadge);
        assertEquals(View.VISIBLE, dp.badgeImage.getVisibility());
        assertTrue(marked(dp.badgeList, 3));
        clickRow(dp.badgeList, 0);
        // Row 0 of the badge list removes the badge. INVISIBLE keeps the badge's space in the
        // layout.
        assertEquals(View.INVISIBLE, dp.badgeImage.getVisibility());
        // Leaves badge row 7 chosen, so the preview and the final image include a badge.
        clickRow(dp.badgeList, 7);

        dp.previewButton.performClick();
        DPCreatorImagePreviewActivity preview = next(dp, DPCreatorImagePreviewActivity.class);
        // Three preview tabs; selecting the third also moves the pager to page 2.
        assertEquals(3, preview.tabLayout.getTabCount());
        assertEquals("Facebook", preview.tabLayout.getTabAt(1).getText().toString());
        preview.tabLayout.getTabAt(2).select();
        idle();
        assertEquals(2, preview.viewPager.getCurrentItem());
        for (int page = 0; page < 3; page++) {
            // getItem returns each page's fragment, and every page must load its own preview
            // drawable.
            ImageView photo = preview.pagerAdapter.getItem(page).getView().findViewById(R.id.ivPreview);
            waitUntil(() -> photo.getDrawable() != null);
        }

        dp.doneButton.performClick();
        DPCreatorFinalImageActivity done = next(dp, DPCreatorFinalImageActivity.class);
        // The final bitmap is drawn at the width of the composed layout it was rendered from.
        assertEquals(dp.finalProfileLayout.getWidth(), done.finalBitmap.getWidth());
        done.saveButton.performClick();
        String folder = MediaUtils.getDpCreatorImagesDirectory(done);
        assertTrue(folder.endsWith("/Story Saver DP Creator Images/"));
        List<File> saved = files(folder);
        assertEquals(1, saved.size());
        // Saved as a JPEG whose name starts with "Story Saver_", one file per save.
        assertTrue(saved.get(0).getName().matches("Story Saver_.*\\.jpg"));
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        // The saved path is handed to the media scanner, so galleries can see it.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.get(0).getPath()));

        done.shareButton.performClick();
        assertEquals("image/*", sharedIntent(done).getType());

        // My Media's tab 2 lists exactly the one DP creator image.
        assertEquals(Arrays.asList(saved.get(0).getPath()), myMedia(2));
    }

    @Test
    public void photoGridCutsSavesAndSharesTiles() throws Exception {
        tapTile(R.id.layoutPhotoGrid);
        PhotoGridActivity grid = next(main, PhotoGridActivity.class);
        grid.selectPhotoButton.performClick();
        pick(grid, picture(90, 60));
        GridCropActivity crop = next(grid, GridCropActivity.class);
        waitUntil(() -> crop.cropView.getCroppedImage() != null);
        // With the default 3 x 3 grid, the window is square and limited by the 60 px height of a
        // 90 x 60 picture, so the crop is 60 wide.
        assertEquals(60, crop.cropView.getCroppedImage().getWidth());

        crop.rotateButton.performClick();
        Bitmap rotated = crop.cropView.getCroppedImage();
        // After rotating, the picture is 60 x 90, and the crop window stays square.
        assertEquals(rotated.getWidth(), rotated.getHeight());
        crop.flipButton.performClick();
        chooseFromPopup(R.id.flipHorizontally);
        crop.flipButton.performClick();
        chooseFromPopup(R.id.flipVertically);

        crop.doneButton.performClick();
        AfterPhotoGridCropActivity tiles = next(crop, AfterPhotoGridCropActivity.class);
        // The default grid cuts nine tiles.
        assertEquals(9, tiles.gridTiles.size());

        tiles.saveToGalleryButton.performClick();
        assertEquals("Images saved successfully in sequence", ShadowToast.getTextOfLatestToast());
        List<File> saved = files(MediaUtils.getPhotoGridImagesDirectory(tiles));
        assertEquals(9, saved.size());

        installInstagram();
        tiles.shareOnFeedButton.performClick();
        idle();
        // Feed-share mode shows the hint and a done button instead of sharing at once.
        assertEquals("Tap on 1-9 to share on Feed", tiles.shareHintText.getText().toString());
        assertEquals(View.VISIBLE, tiles.doneButton.getVisibility());
        // Adapter position 8, the bottom-right tile, is labelled "1": tiles are numbered from the
        // last one, so it is posted first.
        RecyclerView.ViewHolder first = tiles.gridRecyclerView.findViewHolderForAdapterPosition(8);
        assertEquals("1", ((TextView) first.itemView.findViewById(R.id.tvNumber)).getText().toString());
        first.itemView.performClick();
        assertEquals("com.instagram.android", sharedIntent(tiles).getPackage());

        tiles.doneButton.performClick();
        // Results are delivered by hand down the chain, tiles to crop to grid. Each uses the
        // child's own intent, and each screen finishes in turn.
        shadowOf(crop).receiveResult(tiles.getIntent(), shadowOf(tiles).getResultCode(), null);
        shadowOf(grid).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), null);
        assertTrue(crop.isFinishing() && grid.isFinishing());
        // My Media's tab 3 lists the nine saved tiles.
        assertEquals(9, myMedia(3).size());
    }

    @Test
    public void resizeBlursColoursCropsAndSaves() throws Exception {
        tapTile(R.id.layoutResize);
        // The resize tile opens the chooser from the main screen itself; the resize screen opens
        // only after a picture is picked.
        pick(main, picture(90, 60));
        ResizeMainActivity resize = next(main, ResizeMainActivity.class);
        Bitmap photo = ((BitmapDrawable) resize.photoView.getDrawable()).getBitmap();
        assertEquals(90, photo.getWidth());
        // The blurred copy behind it is made from the tenth-size picture.
        assertEquals(9, ((BitmapDrawable) resize.previewImageView.getDrawable()).getBitmap().getWidth());
        resize.blurSeekBar.setProgress(100);
        // Progress 100 maps to a radius of 25, and the blurred copy is still the 9 px wide reduced
        // picture.
        assertEquals(25, resize.blurRadius);
        assertEquals(9, ((BitmapDrawable) resize.previewImageView.getDrawable()).getBitmap().getWidth());
        resize.blurSeekBar.setProgress(0);
        // At progress 0 the preview shows the original bitmap object itself, not a blurred copy.
        assertEquals(photo, ((BitmapDrawable) resize.previewImageView.getDrawable()).getBitmap());

        resize.backgroundTab.performClick();
        assertEquals(View.INVISIBLE, resize.previewImageView.getVisibility());
        assertEquals(View.VISIBLE, resize.colorLayout.getVisibility());
        View bar = resize.colorSeekBar;
        // A touch in the middle of the colour bar picks a colour, and the background takes it
        // fully opaque (alpha 0xFF).
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f, 0));
        int colour = ((ColorDrawable) resize.backgroundLayout.getBackground()).getColor();
        assertEquals(resize.colorSeekBar.getColor(true), colour);
        assertEquals(0xFF, Color.alpha(colour));

        resize.flipTab.performClick();
        chooseFromPopup(R.id.flipVertically);
        assertTrue(resize.flipped);
        resize.rotateTab.performClick();
        // Rotation turns the 90 x 60 picture into a 60 x 90 one, so the width becomes 60.
        assertEquals(60, ((BitmapDrawable) resize.photoView.getDrawable()).getBitmap().getWidth());

        resize.cropTab.performClick();
        GridCropActivity crop = next(resize, GridCropActivity.class);
        // Opened from resize, the crop screen hides the grid options.
        assertEquals(View.GONE, crop.optionLayout.getVisibility());
        waitUntil(() -> crop.cropView.getCroppedImage() != null);
        crop.doneButton.performClick();
        assertTrue(crop.isFinishing());
        // The crop screen's result intent is passed back with its code, so resize receives the
        // cropped picture and sets cropped.
        shadowOf(resize).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertTrue(resize.cropped);
        assertEquals(60, ((BitmapDrawable) resize.photoView.getDrawable()).getBitmap().getHeight());

        resize.doneButton.performClick();
        AfterCropImageActivity result = next(resize, AfterCropImageActivity.class);
        // The result preview is rendered at the width of the resize screen's frame layout.
        assertEquals(resize.frameLayout.getWidth(), result.previewBitmap.getWidth());
        result.saveToGalleryButton.performClick();
        assertEquals("Image saved successfully", ShadowToast.getTextOfLatestToast());
        List<File> saved = files(MediaUtils.getResizedImagesDirectory(result));
        assertEquals(1, saved.size());
        result.shareOnFeedButton.performClick();
        sharedIntent(result);
        // My Media's tab 0 lists the one resized image.
        assertEquals(Arrays.asList(saved.get(0).getPath()), myMedia(0));
    }

    /** Opens the photo grid's crop screen on a fresh w x h picture. */
    GridCropActivity gridCrop(int w, int h) throws Exception {
        tapTile(R.id.layoutPhotoGrid);
        PhotoGridActivity grid = next(main, PhotoGridActivity.class);
        grid.selectPhotoButton.performClick();
        pick(grid, picture(w, h));
        GridCropActivity crop = next(grid, GridCropActivity.class);
        waitUntil(() -> crop.cropView.getCroppedImage() != null);
        return crop;
    }

    @Test
    public void gridChoicesCutNineSixOrThreeTilesNumberedFromTheLast() throws Exception {
        // A 90 x 90 picture holds all nine 30 px cells, one per tile of the 3 x 3 grid.
        GridCropActivity crop = gridCrop(90, 90);
        crop.doneButton.performClick();
        AfterPhotoGridCropActivity tiles = next(crop, AfterPhotoGridCropActivity.class);
        tiles.saveToGalleryButton.performClick();
        // Posted from 1 to 9, the last one posted (9) comes top left in the profile grid.
        for (File file : files(MediaUtils.getPhotoGridImagesDirectory(tiles))) {
            // The tile number is the second "_" part of the file name, and tile n holds cell 9 -
            // n. Tile 1 is cell 8 (GRAY, bottom right); tile 9 is cell 0 (RED, top left).
            int number = Integer.parseInt(file.getName().split("_")[1]);
            assertEquals(file.getName(), 9 - number, cellOf(file));
        }
        installInstagram();
        tiles.shareOnFeedButton.performClick();
        idle();
        tiles.gridRecyclerView.findViewHolderForAdapterPosition(8).itemView.performClick();
        Uri shared = sharedIntent(tiles).getParcelableExtra(Intent.EXTRA_STREAM);
        Bitmap tile = BitmapFactory.decodeStream(tiles.getContentResolver().openInputStream(shared));
        // Position 8 is tile "1". Its pixel (15, 15) lies inside its single 30 px cell, so it must
        // be GRAY.
        assertEquals(Color.GRAY, CELLS[nearest(tile.getPixel(15, 15))]);

        // Each pair holds a grid choice's id and its number of rows. grid_2 gives 2 rows, a 60 px
        // high crop and 6 tiles; grid_3 gives 1 row, 30 px and 3 tiles.
        int[][] choices = {{R.id.grid_2, 2}, {R.id.grid_3, 1}};
        for (int[] choice : choices) {
            crop.findViewById(choice[0]).performClick();
            assertEquals(choice[1] * 30, crop.cropView.getCroppedImage().getHeight());
            crop.doneButton.performClick();
            // Each done press starts a new tiles screen from the same crop screen.
            tiles = next(crop, AfterPhotoGridCropActivity.class);
            assertEquals(choice[1] * 3, tiles.gridTiles.size());
            assertEquals(30, tiles.gridTiles.get(0).getHeight());
        }
    }

    @Test
    public void cropWindowKeepsItsRatioAndStaysOnThePicture() throws Exception {
        GridCropActivity crop = gridCrop(90, 60);
        crop.findViewById(R.id.grid_2).performClick();
        CropImageView view = crop.cropView;
        // The picture is fitted into the view with the smaller of the two scales and centred. A
        // picture pixel (px, py) therefore sits at (left + px * scale, top + py * scale) in the
        // view.
        float scale = Math.min(view.getWidth() / 90f, view.getHeight() / 60f);
        float left = (view.getWidth() - 90 * scale) / 2, top = (view.getHeight() - 60 * scale) / 2;
        // The bottom right corner dragged to the middle: a 45 x 30 window, as the longer side wins.
        drag(view, left + 90 * scale, top + 60 * scale, left + 45 * scale, top + 20 * scale);
        Bitmap window = crop.cropView.getCroppedImage();
        // A 1 px tolerance absorbs rounding between view and picture coordinates.
        assertEquals(45, window.getWidth(), 1);
        assertEquals(30, window.getHeight(), 1);
        // Dragged far beyond the bottom right, it stops at the picture's edge.
        drag(view, left + 20 * scale, top + 15 * scale, left + 500 * scale, top + 500 * scale);
        window = crop.cropView.getCroppedImage();
        assertEquals(45, window.getWidth(), 1);
        assertEquals(Color.CYAN, window.getPixel(window.getWidth() - 1, window.getHeight() - 1));
    }

    static void drag(View view, float x, float y, float toX, float toY) {
        // A complete gesture: down, move and up, 10 ms apart, all on the same pointer.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    @Test
    public void noPicturePickedOrNoPermissionOpensNothing() throws Exception {
        tapTile(R.id.layoutDPCreator);
        DPCreatorSelectFrameActivity frames = next(main, DPCreatorSelectFrameActivity.class);
        clickRow(frames.frameList, 0);
        DPCreatorActivity dp = next(frames, DPCreatorActivity.class);
        dp.selectImageButton.performClick();
        pick(dp, null);
        // A cancelled pick leaves both done and preview disabled.
        assertFalse(dp.doneButton.isEnabled() || dp.previewButton.isEnabled());

        tapTile(R.id.layoutResize);
        pick(main, null);
        tapTile(R.id.layoutPhotoGrid);
        PhotoGridActivity grid = next(main, PhotoGridActivity.class);
        grid.selectPhotoButton.performClick();
        pick(grid, null);
        // A cancelled pick from the grid starts no crop screen.
        assertNull(shadowOf(grid).peekNextStartedActivity());

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.selectPhotoButton.performClick();
        // With storage denied, the select button asks for permission with request code 333 instead
        // of opening the chooser.
        assertEquals(333, shadowOf(grid).getLastRequestedPermission().requestCode);
        // The denial is delivered by hand, the way the system would answer the request.
        grid.onRequestPermissionsResult(333, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Allow permission for storage access!", ShadowToast.getTextOfLatestToast());
    }
}
