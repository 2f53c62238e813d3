package instagram.status.hd.images.video.downloader.collage;

import static instagram.status.hd.images.video.downloader.TestSupport.*;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import app.collage.callbacks.CollageEditor;
import app.collage.dialog.CollageSession;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

/** Shared steps of the collage tests: storage, device images, the collage home's tiles, picking, touches. */
public class CollageTestSupport {

    /** Robolectric's legacy graphics have no fonts (text 0 px high): text lines get a 40 px font's height. */
    @Implements(Paint.class)
    public static class FontPaint extends ShadowPaint {
        @Implementation
        protected static float nGetFontMetrics(long paint, Paint.FontMetrics metrics, boolean useLocale) {
            if (metrics != null) {
                metrics.top = metrics.ascent = -30;
                metrics.bottom = metrics.descent = 10;
            }
            return 40;
        }
    }

    /** The collage's static state is the app's own between screens, not between tests. */
    public static void reset() {
        CollageSession.instance = null;
        CollageEditor.isEditingText = false;
    }

    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A size x size PNG of one colour written to file, modified at the given time. */
    public static File png(File file, int color, int size, long modified) throws Exception {
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap(color, size, size).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        file.setLastModified(modified);
        return file;
    }

    public static Bitmap bitmap(int color, int w, int h) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Adds an image to the media store under DCIM/album, as a camera or gallery app would; returns
     * the file the store keeps it in.
     */
    public static File mediaStore(String album, String name, int color, int size, long modified) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/" + album);
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream out = resolver.openOutputStream(uri)) {
            bitmap(color, size, size).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File file = new File(MediaUtils.getPathFromUri(RuntimeEnvironment.getApplication(), uri));
        file.setLastModified(modified);
        return file;
    }

    /** The collage home, with storage granted, after a tap on the tile id: the screen it opens. */
    public static <T extends Activity> ActivityController<T> tile(int id, Class<T> cls) {
        grantStorage();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(id).performClick();
        return open(home, cls);
    }

    /** Hands the result child finished with back to from, which started it for a result. */
    public static void handBack(Activity from, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Taps the row at position of a list laid out on screen. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    /** A touch of the view: action at the points (x0, y0, x1, y1, ...), one pointer each. */
    public static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /**
     * In the picker from started: opens the first album, picks the given images, taps Done and
     * hands the result back to from; returns the picker.
     */
    public static PickImageActivity pick(Activity from, int... images) {
        PickImageActivity picker = next(from, PickImageActivity.class);
        picker.albumListView.getAdapter().getView(0, null, picker.albumListView).performClick();
        waitUntil(() -> picker.imageList.size() > 0);
        for (int i : images) {
            picker.imageGridView.getAdapter().getView(i, null, picker.imageGridView).performClick();
        }
        picker.findViewById(R.id.btnDone).performClick();
        handBack(from, picker);
        return picker;
    }
}
