/*
 * Robolectric tests that walk the collage home's template and frame tiles from end to end: the
 * template list and its photo-count filter, the picker, the template editor's slots, gestures,
 * template switching, stickers, text and ratio, the frame editor's background colour, and saving.
 * Every test starts from the three media-store photos made in setUp. Most tests reach an editor
 * through the static editor helper, which taps a tile, taps a list row, picks grid positions 0 and
 * 1, and waits for the editor's view to load. The save helper then checks the written PNG's
 * folder, suffix and size against the view's output size times its scale.
 */
package instagram.status.hd.images.video.downloader.collage.ui;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static instagram.status.hd.images.video.downloader.collage.CollageTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import app.collage.template.CollageImageView;
import app.collage.template.CollageView;
import app.collage.template.ImageSlot;
import app.util.AppPreferences;
import app.util.MediaUtils;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.PreviewActivity;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.TextEntity;

/** Issue 10: the template list, the template editor and the frames. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FontPaint.class)
public class TemplateJobsTest {
    /**
     * Three 60 px photos of one colour each, in one album; tests tell which photo landed in which
     * slot by comparing paths or a pixel's colour.
     */
    File a, b, c;

    @Before
    public void setUp() throws Exception {
        // Collage statics would otherwise carry a session or a text-editing flag from an earlier
        // test into this one.
        reset();
        // The three modification times differ, and the list test shows that grid positions 0 and 1
        // hold a and then b.
        a = mediaStore("Trip", "a.png", Color.RED, 60, 3000);
        b = mediaStore("Trip", "b.png", Color.GREEN, 60, 2000);
        c = mediaStore("Trip", "c.png", Color.BLUE, 60, 1000);
    }

    /** From the templates (or frames) tile, the row at position tapped and its photos picked. */
    static <T extends Activity> T editor(boolean frames, int position, Class<T> cls) {
        // When frames is true this opens the photoCollage tile, otherwise the pipCollage tile;
        // both show a TemplateActivity list.
        TemplateActivity list = tile(frames ? R.id.photoCollage : R.id.pipCollage, TemplateActivity.class).get();
        // position is an adapter position, so header rows count: the unfiltered list has 9 items,
        // of which 3 are headers.
        tapRow(list.findViewById(R.id.recycler_view), position);
        pick(list, 0, 1);
        T editor = next(list, cls);
        // The cast means cls must be TemplateDetailActivity or a subclass; FrameDetailActivity
        // qualifies because save accepts it. Slot assertions read these fields, so they must be
        // set before the helper returns.
        waitUntil(() -> ((TemplateDetailActivity) editor).templateView != null
                && ((TemplateDetailActivity) editor).templateView.backgroundImageView.getImage() != null);
        return editor;
    }

    /** Saves the collage; returns the saved PNG, checked to be in the collage folder, of the output size and previewed. */
    static Bitmap save(TemplateDetailActivity editor) {
        editor.findViewById(R.id.save).performClick();
        // The preview is only started once the file is written, so this polls for the started
        // activity.
        waitUntil(() -> shadowOf(editor).peekNextStartedActivity() != null);
        PreviewActivity preview = next(editor, PreviewActivity.class);
        File saved = new File(preview.imagePath);
        // The collage directory string ends with a slash, hence the slash added to the parent
        // path.
        assertEquals(MediaUtils.getCollageImagesDirectory(editor), saved.getParent() + "/");
        assertTrue(saved.getName().endsWith(".png"));
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        CollageView view = editor.templateView;
        // The int cast truncates: for example, an output width of 600 at scale 1.5 must give a 900
        // px wide PNG.
        assertEquals((int) (view.outputWidth * view.scale), png.getWidth());
        assertEquals((int) (view.outputHeight * view.scale), png.getHeight());
        return png;
    }

    @Test
    public void templateListFiltersByPhotoCountAndPicksThatManyPhotos() {
        TemplateActivity list = tile(R.id.pipCollage, TemplateActivity.class).get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertEquals(9, rows.getAdapter().getItemCount()); // 3 headers, 6 templates
        // Child 2 of the count popup's track is the "2 Photos" choice; after it the list keeps 3
        // rows, and all templates entry 1 has 2 slots.
        list.frameCountView.performClick();
        assertTrue(list.frameCountPopup.popupWindow.isShowing());
        list.frameCountPopup.track.getChildAt(2).performClick();
        assertEquals("2 Photos", list.frameCountView.getText().toString());
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals(2, list.allTemplates.get(1).slots.size());

        tapRow(rows, 2);
        // The picker is limited to as many photos as the chosen template has slots.
        assertEquals(2, pick(list, 0, 1).maxImages);
        Intent detail = shadowOf(list).peekNextStartedActivity();
        assertEquals(TemplateDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("imageInTemplateCount", 0));
        // Row 2 of the filtered list arrives in the editor intent as template index 1, together
        // with the two picked paths in pick order.
        assertEquals(1, detail.getIntExtra("selectedTemplateIndex", -1));
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), detail.getStringArrayListExtra("imagePaths"));
    }

    /** The photo drawn with matrix covers a w x h slot. */
    static void assertCovers(Bitmap photo, Matrix matrix, float w, float h) {
        RectF drawn = new RectF(0, 0, photo.getWidth(), photo.getHeight());
        // The photo's bounds are mapped through the matrix; the slot rectangle is inset by 0.01 so
        // float rounding at its edges does not fail the check.
        matrix.mapRect(drawn);
        assertTrue(drawn.contains(0.01f, 0.01f, w - 0.01f, h - 0.01f));
    }

    @Test
    public void templateEditorShowsThePhotosInTheirSlotsAndSavesAPng() throws Exception {
        // Row 4 of the unfiltered list is a two-rectangle template.
        TemplateDetailActivity editor = editor(false, 4, TemplateDetailActivity.class); // 2 rectangles
        CollageView view = editor.templateView;
        // Template coordinates are in 600 units, so a slot at left 40 in a 900 px view sits at 40
        // × 1.5 = 60 px.
        float ratio = view.outputWidth / 600f; // the 600 x 600 template fills the view
        String[] paths = {a.getPath(), b.getPath()};
        int[] colours = {Color.RED, Color.GREEN}, lefts = {40, 320};
        for (int i = 0; i < 2; i++) {
            CollageImageView slot = view.imageViews.get(i);
            assertEquals(paths[i], slot.slot.imagePath);
            assertEquals(colours[i], slot.getImage().getPixel(1, 1));
            // A one-pixel tolerance absorbs rounding of the scaled layout.
            assertEquals(lefts[i] * ratio, slot.getLeft(), 1);
            assertEquals(120 * ratio, slot.getTop(), 1);
            assertEquals(240 * ratio, slot.getWidth(), 1);
            // imageMatrix must fill the slot on screen; scaleMatrix must fill the same slot at
            // output size, that is the slot size times view.scale.
            assertCovers(slot.getImage(), slot.imageMatrix, slot.getWidth(), slot.getHeight());
            assertCovers(slot.getImage(), slot.getScaleMatrix(), slot.getWidth() * view.scale, slot.getHeight() * view.scale);
        }
        // behind them the first photo, shrunk so that it shows blurred; over them the template image
        assertSame(view.backgroundImageView, view.getChildAt(0));
        // The blurred backdrop is stored smaller than the 60 px source photo.
        assertTrue(view.backgroundImageView.getImage().getWidth() < 60);
        assertCovers(view.backgroundImageView.getImage(), view.backgroundImageView.getScaleMatrix(), view.outputWidth * view.scale, view.outputHeight * view.scale);
        // Child 0 is the backdrop and children 1 and 2 are the slots, so child 3 is the template
        // overlay, whose pixel is compared with the asset's.
        Bitmap template = ((BitmapDrawable) view.getChildAt(3).getBackground()).getBitmap();
        assertEquals(BitmapFactory.decodeStream(editor.getAssets().open("templates/pip_2_rect.png")).getPixel(35, 300), template.getPixel(35, 300));
        save(editor);
    }

    static float scaleOf(Matrix matrix) {
        float[] values = new float[9];
        matrix.getValues(values);
        // Only the x scale is read; the pinch below scales both axes together.
        return values[Matrix.MSCALE_X];
    }

    @Test
    public void slotPhotosPanZoomAndSwapWhenDraggedOntoAnotherSlot() {
        TemplateDetailActivity editor = editor(false, 4, TemplateDetailActivity.class);
        CollageImageView first = editor.templateView.imageViews.get(0), second = editor.templateView.imageViews.get(1);
        float[] before = new float[9], after = new float[9];
        first.imageMatrix.getValues(before);
        // A one-finger drag from (10, 10) to (30, 15) must shift the photo's translation by (20,
        // 5).
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_MOVE, 30, 15);
        touch(first, MotionEvent.ACTION_UP, 30, 15);
        first.imageMatrix.getValues(after);
        assertEquals(before[Matrix.MTRANS_X] + 20, after[Matrix.MTRANS_X], 0.01);
        assertEquals(before[Matrix.MTRANS_Y] + 5, after[Matrix.MTRANS_Y], 0.01);
        float scale = scaleOf(first.imageMatrix), outputScale = scaleOf(first.scaleMatrix);
        touch(first, MotionEvent.ACTION_DOWN, 10, 50);
        // A second pointer goes down at index 1, which is packed into the action's pointer-index
        // bits; the fingers start 20 px apart.
        touch(first, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 50, 30, 50);
        // The fingers are now 40 px apart, twice the start distance, so both the screen and output
        // matrices must double their scale.
        touch(first, MotionEvent.ACTION_MOVE, 0, 50, 40, 50);
        assertEquals(2 * scale, scaleOf(first.imageMatrix), 0.01);
        assertEquals(2 * outputScale, scaleOf(first.scaleMatrix), 0.01);

        // DragEvent has no public constructor, so reflection builds a drop whose local state is
        // the first slot; dropping it on the second slot must swap their photos.
        DragEvent drop = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mLocalState", first);
        second.dispatchDragEvent(drop);
        assertEquals(b.getPath(), first.slot.imagePath);
        assertEquals(a.getPath(), second.slot.imagePath);
        assertEquals(Color.GREEN, first.getImage().getPixel(1, 1));
    }

    @Test
    public void anotherTemplateTakesThePhotosAndATappedSlotGetsANewPhoto() {
        TemplateDetailActivity editor = editor(false, 4, TemplateDetailActivity.class);
        // The template button shows the other templates with the same photo count, two of them
        // here.
        editor.findViewById(R.id.pipBtn).performClick();
        idle();
        assertEquals(View.VISIBLE, editor.templateLayout.getVisibility());
        RecyclerView others = editor.findViewById(R.id.templateRecycler);
        assertEquals(2, others.getAdapter().getItemCount());
        // Choosing item 1 switches to the circle template and carries the photos over;
        // selectedPaths must still list each photo once.
        others.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imageView).performClick();
        idle();
        ImageSlot slot = editor.currentTemplate.slots.get(0);
        assertEquals("assets://templates/pip_2_circle.png", editor.currentTemplate.image);
        assertEquals(a.getPath(), slot.imagePath);
        assertEquals(b.getPath(), editor.templateView.imageViews.get(1).slot.imagePath);
        assertEquals(Arrays.asList(a.getPath(), b.getPath()), editor.selectedPaths); // each photo once

        CollageImageView first = editor.templateView.imageViews.get(0);
        touch(first, MotionEvent.ACTION_DOWN, 10, 10);
        touch(first, MotionEvent.ACTION_UP, 10, 10);
        // The editor does not start the picker on the tap itself, so the main looper clock is
        // advanced one second before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // Returning c's file URI for the tapped slot must replace a's path and show c's blue.
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(c)));
        assertEquals(c.getPath(), slot.imagePath);
        assertEquals(Color.BLUE, first.getImage().getPixel(1, 1));
    }

    static void tapText(TemplateDetailActivity editor, TextEntity entity) {
        // Touching the text entity's own position selects it, and the text menu must then be
        // showing.
        touch(editor.photoView, MotionEvent.ACTION_DOWN, entity.posX, entity.posY);
        touch(editor.photoView, MotionEvent.ACTION_UP, entity.posX, entity.posY);
        assertTrue(editor.textMenu.popupWindow.isShowing());
    }

    @Test
    public void templateEditorTakesStickersAndTextAndKeepsTheChosenRatio() {
        // Row 1 of the unfiltered list is used here.
        TemplateDetailActivity editor = editor(false, 1, TemplateDetailActivity.class);
        editor.findViewById(R.id.sticker).performClick();
        tapRow(editor.findViewById(R.id.stickerRecycler), 0);
        editor.findViewById(R.id.textBtn).performClick();
        AddTextItemActivity text = next(editor, AddTextItemActivity.class);
        text.previewText.setText("Hi");
        text.findViewById(R.id.done).performClick();
        handBack(editor, text);
        // The sticker went in first, so the text entity is item 1 and the sticker is item 0.
        assertEquals(2, editor.photoView.items.size());
        TextEntity entity = (TextEntity) editor.photoView.items.get(1);
        tapText(editor, entity);
        // In the text menu's track, child 2 edits the text and child 0 deletes it.
        editor.textMenu.track.getChildAt(2).performClick(); // edit
        AddTextItemActivity edit = next(editor, AddTextItemActivity.class);
        assertEquals("Hi", edit.previewText.getText().toString());
        edit.previewText.setText("Hello");
        edit.findViewById(R.id.done).performClick();
        handBack(editor, edit);
        assertEquals("Hello", entity.getText());
        tapText(editor, entity);
        editor.textMenu.track.getChildAt(0).performClick(); // delete
        assertEquals(1, editor.photoView.items.size());

        editor.findViewById(R.id.ratio).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0); // square
        idle();
        assertEquals(0, editor.getSharedPreferences("collage", Context.MODE_PRIVATE).getInt("ratio", -1));
        // A square ratio makes the container's width equal its height, and the saved PNG must be
        // square too.
        assertEquals(editor.container.getWidth(), editor.container.getHeight());
        Bitmap png = save(editor);
        assertEquals(png.getWidth(), png.getHeight());
    }

    @Test
    public void framesShowThePhotosOnTheChosenColourAndSaveAPng() {
        // Row 4 of the frames list is the two-photo frame whose asset is frame_2a.
        FrameDetailActivity editor = editor(true, 4, FrameDetailActivity.class); // two photos side by side
        assertEquals("assets://frames/frame_2a.png", editor.currentTemplate.image);
        editor.findViewById(R.id.bgColorBtn).performClick();
        RecyclerView colours = editor.findViewById(R.id.colorRecycler);
        assertEquals(View.VISIBLE, colours.getVisibility());
        tapRow(colours, 2);
        // Row 2 of the colour list must apply entry 2 of the collage_colors array.
        int colour = Color.parseColor(editor.getResources().getStringArray(R.array.collage_colors)[2]);
        assertEquals(colour, editor.backgroundColor);

        // the colour shows in place of the blurred photo, around the photos
        assertEquals(colour, ((ColorDrawable) editor.templateView.getBackground()).getColor());
        // While a colour is chosen, the blurred backdrop is hidden and its image is dropped.
        assertEquals(View.GONE, editor.templateView.backgroundImageView.getVisibility());
        assertNull(editor.templateView.backgroundImage);
        assertEquals(b.getPath(), editor.templateView.imageViews.get(1).slot.imagePath);
        save(editor);
    }

    @Test
    public void collagesGoUnderTheChosenSaveFolderAndAFailedSaveSaysWhy() throws Exception {
        File mine = new File(Environment.getExternalStorageDirectory(), "Mine");
        // The save path preference ends in a slash, and the collage folder is made under it, named
        // after the app.
        AppPreferences.getInstance().preferences.new Editor().putString("Path", mine + "/").apply();
        TemplateDetailActivity editor = editor(false, 1, TemplateDetailActivity.class);
        save(editor);
        // Exactly one file must be written there by the single save.
        assertEquals(1, new File(mine, editor.getString(R.string.app_name) + " Collage Images").list().length);

        // blocker is a plain file, so no collage folder can be made under it and the save has to
        // fail.
        File blocker = new File(mine, "file");
        assertTrue(blocker.createNewFile());
        AppPreferences.getInstance().preferences.new Editor().putString("Path", blocker + "/").apply();
        editor.findViewById(R.id.save).performClick();
        // the toast tells the reason, which names the path
        waitUntil(() -> ShadowToast.getTextOfLatestToast().contains(blocker.getPath()));
        // A failed save must not start the preview.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }
}
