/*
 * The loaded bitmap is the reference for all state: cropRect is kept in its pixels. mapToView
 * recomputes a fit-centre scale and the view-space imageBounds and cropBounds at every draw and
 * touch, so a size change needs no extra bookkeeping. setImageUriAsync decodes on a worker thread
 * and hands the result to the main thread, where resetCropRect builds the largest centred window
 * at the current ratio. ACTION_DOWN picks a drag mode and each ACTION_MOVE applies it. Rotations
 * and flips replace the bitmap, then reset or mirror the window.
 */
package instagram.status.hd.images.video.downloader.crop_image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

/**
 * Crop view: shows an image fitted inside the view with a crop window of a fixed aspect ratio. The
 * window moves when dragged from inside and is resized from its corners. Rotation and flips change
 * the loaded image itself, and getCroppedImage() cuts the window out of it.
 */
public class CropImageView extends View {

    /**
     * OFF never draws the thirds lines, ON always draws them, and ON_TOUCH draws them only while a
     * drag is in progress.
     */
    public enum Guidelines {OFF, ON_TOUCH, ON}

    /** The longest side a loaded image is sampled down to. */
    private static final int MAX_IMAGE_SIZE = 2048;
    /**
     * Corners use dragMode values 0 to 3, so the move and idle modes take 4 and -1 to stay
     * distinct from them.
     */
    private static final int DRAG_NONE = -1, DRAG_MOVE = 4;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * These are view pixels derived from dp in the constructor. Touch code divides minCropSize by
     * the current scale so the minimum size holds on screen.
     */
    private final float touchRadius, minCropSize, handleRadius;
    /**
     * Scratch rectangles in view pixels. Each mapToView call rewrites them, so they are only valid
     * right after one.
     */
    private final RectF imageBounds = new RectF(), cropBounds = new RectF();

    private Bitmap bitmap;
    /** The crop window in the bitmap's pixels. */
    private final RectF cropRect = new RectF();
    private int aspectRatioX = 1, aspectRatioY = 1;
    private Guidelines guidelines = Guidelines.ON_TOUCH;
    /** DRAG_NONE, a corner 0..3 (top-left, top-right, bottom-right, bottom-left) or DRAG_MOVE. */
    private int dragMode = DRAG_NONE;
    private float lastX, lastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        touchRadius = 24 * density;
        minCropSize = 40 * density;
        handleRadius = 6 * density;
        dimPaint.setColor(0x99000000);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        guidelinePaint.setColor(0xAAFFFFFF);
        guidelinePaint.setStrokeWidth(density);
    }

    /** Decodes the image off the main thread and shows it when done; an unreadable Uri leaves the view empty. */
    public void setImageUriAsync(final Uri uri) {
        // The handler posts to the main looper, so the bitmap field is only assigned on the thread
        // where onDraw and the touch code read it.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // A failed decode gives null, which replaces any earlier image and leaves the view
                // blank.
                final Bitmap loaded = decodeBitmap(uri);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap = loaded;
                        resetCropRect();
                    }
                });
            }
        }).start();
    }

    private Bitmap decodeBitmap(Uri uri) {
        ContentResolver resolver = getContext().getContentResolver();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size. Each decode uses up its stream, so the Uri
            // is opened anew for every pass, three times in all.
            options.inJustDecodeBounds = true;
            try (InputStream in = resolver.openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles until the longer side fits. A 5000 by 3000 image gives 5000
            // at 1 and 2500 at 2, then 1250 at 4, so it is decoded at 1250 by 750. If the size
            // could not be read, outWidth and outHeight are negative and the size stays 1.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_IMAGE_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap decoded;
            try (InputStream in = resolver.openInputStream(uri)) {
                decoded = BitmapFactory.decodeStream(in, null, options);
            }
            int degrees;
            try (InputStream in = resolver.openInputStream(uri)) {
                // The EXIF rotation is 0 when the image has no orientation tag, and the decoded
                // bitmap is then returned as is.
                degrees = new ExifInterface(in).getRotationDegrees();
            }
            if (decoded == null || degrees == 0) {
                return decoded;
            }
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(decoded, 0, 0, decoded.getWidth(), decoded.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Fixes the crop window's ratio to x:y and resets the window to the largest centred one. */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetCropRect();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** The part of the (rotated and flipped) image inside the crop window, or null before an image is loaded. */
    public Bitmap getCroppedImage() {
        if (bitmap == null) {
            return null;
        }
        // The window is rounded to whole pixels and clamped to the bitmap. On a 500 by 500 bitmap,
        // (10.4, 20.6, 510.5, 520.2) becomes left 10, top 21, right 500 and bottom 500, a 490 by
        // 479 crop. The max(1, ...) keeps both sizes at least one.
        int left = Math.max(0, Math.round(cropRect.left));
        int top = Math.max(0, Math.round(cropRect.top));
        int right = Math.min(bitmap.getWidth(), Math.round(cropRect.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(cropRect.bottom));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    /** Rotates the image clockwise; the crop window starts over at the current ratio. */
    public void rotateImage(int degrees) {
        // A 90 degree turn swaps width and height, so the old window may no longer fit; that is
        // why it is rebuilt rather than rotated.
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        if (transformBitmap(matrix)) {
            resetCropRect();
        }
    }

    /** Mirrors the image left to right, and the crop window with it. */
    public void flipImageHorizontally() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        if (transformBitmap(matrix)) {
            // The window is mirrored across the new width. On a 1000 pixel wide bitmap, left 100
            // and right 400 become 600 and 900.
            cropRect.set(bitmap.getWidth() - cropRect.right, cropRect.top, bitmap.getWidth() - cropRect.left, cropRect.bottom);
            invalidate();
        }
    }

    /** Mirrors the image top to bottom, and the crop window with it. */
    public void flipImageVertically() {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        if (transformBitmap(matrix)) {
            cropRect.set(cropRect.left, bitmap.getHeight() - cropRect.bottom, cropRect.right, bitmap.getHeight() - cropRect.top);
            invalidate();
        }
    }

    private boolean transformBitmap(Matrix matrix) {
        if (bitmap == null) {
            return false;
        }
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return true;
    }

    private void resetCropRect() {
        if (bitmap != null) {
            float width = bitmap.getWidth();
            // Starts from the full width and shrinks only when the height would not fit. A 1200 by
            // 800 bitmap at 16:9 gives (0, 62.5, 1200, 737.5). At 1:1 the same bitmap gives the
            // height 800 and the window (200, 0, 1000, 800).
            float height = width * aspectRatioY / aspectRatioX;
            if (height > bitmap.getHeight()) {
                height = bitmap.getHeight();
                width = height * aspectRatioX / aspectRatioY;
            }
            cropRect.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
                    (bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
        }
        // Redraws even without a bitmap, so a ratio set before loading leaves the view blank.
        invalidate();
    }

    /** Scale from bitmap pixels to view pixels; fills imageBounds and cropBounds in view pixels. */
    private float mapToView() {
        // Fit-centre scaling: a 2000 by 1000 bitmap in a 1080 by 1500 view gives scale min(0.54,
        // 1.5) = 0.54. The image is then 1080 by 540, with 480 pixels of space above it.
        float scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
        float left = (getWidth() - bitmap.getWidth() * scale) / 2;
        float top = (getHeight() - bitmap.getHeight() * scale) / 2;
        imageBounds.set(left, top, left + bitmap.getWidth() * scale, top + bitmap.getHeight() * scale);
        cropBounds.set(left + cropRect.left * scale, top + cropRect.top * scale,
                left + cropRect.right * scale, top + cropRect.bottom * scale);
        return scale;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The check runs before mapToView, which divides by the view and bitmap sizes and needs a
        // bitmap.
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        mapToView();
        RectF image = imageBounds, crop = cropBounds;
        canvas.drawBitmap(bitmap, null, image, bitmapPaint);
        // The top and bottom bands span the full image width, while the side bands cover only the
        // crop window's height, so the four rectangles never overlap.
        canvas.drawRect(image.left, image.top, image.right, crop.top, dimPaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, dimPaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, dimPaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, dimPaint);
        if (guidelines == Guidelines.ON || (guidelines == Guidelines.ON_TOUCH && dragMode != DRAG_NONE)) {
            for (int i = 1; i < 3; i++) {
                // i = 1 and 2 put the lines at one third and two thirds of the window's width and
                // height.
                float x = crop.left + crop.width() * i / 3, y = crop.top + crop.height() * i / 3;
                canvas.drawLine(x, crop.top, x, crop.bottom, guidelinePaint);
                canvas.drawLine(crop.left, y, crop.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(crop, borderPaint);
        // The paint is switched to fill for the corner dots and back to stroke, because the next
        // frame draws the border with this same paint.
        borderPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(crop.left, crop.top, handleRadius, borderPaint);
        canvas.drawCircle(crop.right, crop.top, handleRadius, borderPaint);
        canvas.drawCircle(crop.right, crop.bottom, handleRadius, borderPaint);
        canvas.drawCircle(crop.left, crop.bottom, handleRadius, borderPaint);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float scale = mapToView();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The corner order matches the dragMode numbers: top-left, top-right,
                // bottom-right, bottom-left.
                float[] cornersX = {cropBounds.left, cropBounds.right, cropBounds.right, cropBounds.left};
                float[] cornersY = {cropBounds.top, cropBounds.top, cropBounds.bottom, cropBounds.bottom};
                dragMode = DRAG_NONE;
                // Corners are tested before the interior, so a press within touchRadius of a
                // corner resizes even if it lands inside the window. When a small window puts two
                // corners in reach, the first in this order wins.
                for (int i = 0; i < 4; i++) {
                    if (Math.hypot(x - cornersX[i], y - cornersY[i]) <= touchRadius) {
                        dragMode = i;
                        break;
                    }
                }
                if (dragMode == DRAG_NONE && cropBounds.contains(x, y)) {
                    dragMode = DRAG_MOVE;
                }
                // Returning false here means the view gets no further events from this gesture.
                if (dragMode == DRAG_NONE) {
                    return false;
                }
                if (getParent() != null) {
                    // Stops parent views such as scroll containers from taking the gesture over
                    // while the window is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragMode == DRAG_MOVE) {
                    // The finger's move is converted to bitmap pixels and clamped so the window
                    // stays inside the bitmap. Take left 100, right 900, bitmap width 1000 and
                    // scale 0.5: a 300 pixel move right is 600 bitmap pixels, clamped to 100.
                    float dx = Math.max(-cropRect.left, Math.min(bitmap.getWidth() - cropRect.right, (x - lastX) / scale));
                    float dy = Math.max(-cropRect.top, Math.min(bitmap.getHeight() - cropRect.bottom, (y - lastY) / scale));
                    cropRect.offset(dx, dy);
                } else if (dragMode != DRAG_NONE) {
                    // The pointer and the minimum size are both converted into bitmap pixels
                    // before resizing.
                    resizeFromCorner((x - imageBounds.left) / scale, (y - imageBounds.top) / scale, minCropSize / scale);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the drag, so the invalidate below removes the ON_TOUCH guidelines.
                dragMode = DRAG_NONE;
                break;
            default:
                break;
        }
        // The last position is stored on every handled event, ACTION_DOWN included, so the first
        // move is measured from the press point.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Moves the dragged corner towards (x, y) in bitmap pixels; the opposite corner stays and the ratio holds. */
    private void resizeFromCorner(float x, float y, float minSize) {
        // Corners 0 and 3 lie on the left, and corners 0 and 1 on the top. The opposite corner
        // becomes the fixed anchor.
        boolean leftSide = dragMode == 0 || dragMode == 3, topSide = dragMode == 0 || dragMode == 1;
        float anchorX = leftSide ? cropRect.right : cropRect.left;
        float anchorY = topSide ? cropRect.bottom : cropRect.top;
        float ratio = aspectRatioX / (float) aspectRatioY;
        // The largest width that keeps the window inside the bitmap: the horizontal room from the
        // anchor, or the vertical room turned into a width through the ratio.
        float maxWidth = Math.min(leftSide ? anchorX : bitmap.getWidth() - anchorX,
                (topSide ? anchorY : bitmap.getHeight() - anchorY) * ratio);
        // Takes the larger of the two finger distances, turned into widths, so the window follows
        // whichever axis the finger moved further while the ratio holds.
        float width = Math.max(Math.abs(x - anchorX), Math.abs(y - anchorY) * ratio);
        // The floor keeps both sides at least minSize. maxWidth is applied last, so it wins when
        // the room left is smaller than the floor.
        width = Math.min(maxWidth, Math.max(width, Math.max(minSize, minSize * ratio)));
        float height = width / ratio;
        // Example at ratio 1 on a 1000 by 1000 bitmap, dragging the top-left corner with the
        // anchor at (600, 600): maxWidth is 600. A finger at (300, 400) gives a width of 300, so
        // the window becomes (300, 300, 600, 600).
        cropRect.set(leftSide ? anchorX - width : anchorX, topSide ? anchorY - height : anchorY,
                leftSide ? anchorX : anchorX + width, topSide ? anchorY : anchorY + height);
    }
}
