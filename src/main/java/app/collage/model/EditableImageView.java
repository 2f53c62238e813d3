package app.collage.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.collage.dialog.BitmapUtils;

import instagram.status.hd.images.video.downloader.collage.frame.MultiTouchHandler;

/**
 * Shows a picture with imageMatrix; scaleMatrix places the same picture on the output bitmap
 * (outputScale times bigger). A tap is told to the image-click listener; a touch handler, when
 * set, pans and zooms the picture.
 */
public class EditableImageView extends View {

    public interface OnImageClickListener {
        void onImageClick(EditableImageView view);
    }

    public Bitmap image;
    public Matrix imageMatrix = new Matrix();
    public Matrix scaleMatrix = new Matrix();
    public float viewWidth;
    public float viewHeight;
    public float outputScale = 1;
    public MultiTouchHandler touchHandler;
    public OnImageClickListener imageClickListener;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public GestureDetector gestureDetector;

    public EditableImageView(Context context) {
        super(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (imageClickListener != null) imageClickListener.onImageClick(EditableImageView.this);
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                onLongTouch();
            }
        });
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /** Shows bitmap fitted to width x height; the output matrix fits it to that size times scale. */
    public void init(Bitmap bitmap, float width, float height, float scale) {
        image = bitmap;
        viewWidth = width;
        viewHeight = height;
        outputScale = scale;
        if (bitmap != null) {
            imageMatrix.set(BitmapUtils.fitRect(width, height, bitmap.getWidth(), bitmap.getHeight()));
            scaleMatrix.set(BitmapUtils.fitRect(width * scale, height * scale, bitmap.getWidth(), bitmap.getHeight()));
        }
        invalidate();
    }

    /** Replaces the picture with the image file at path. */
    public void setImagePath(String path) {
        Bitmap old = image;
        init(BitmapUtils.loadBitmap(path), viewWidth, viewHeight, outputScale);
        if (old != null && old != image) old.recycle();
    }

    public Bitmap getImage() {
        return image;
    }

    public Matrix getScaleMatrix() {
        return scaleMatrix;
    }

    /** Called on a long press; nothing happens by default. */
    public void onLongTouch() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (image != null && !image.isRecycled()) {
            canvas.drawBitmap(image, imageMatrix, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestureDetector.onTouchEvent(event);
        if (touchHandler != null && touchHandler.touch(event)) {
            invalidate();
        }
        return handled || touchHandler != null;
    }
}
