package app.collage.canvas;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.collage.dialog.BitmapUtils;
import app.collage.dialog.CollageSession;

import instagram.status.hd.images.video.downloader.collage.frame.MultiTouchHandler;
import instagram.status.hd.images.video.downloader.collage.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;

/**
 * A canvas of entities over an optional photo background. One finger drags the touched entity, two
 * fingers scale and rotate it, and a tap without moving selects it (told to the listener). Touches
 * that hit no entity are left to the views below.
 */
public class CanvasView extends View {
    public ArrayList<MultiTouchEntity> items = new ArrayList<>();
    public MultiTouchListener listener;
    public Uri photoBackgroundUri;
    public Bitmap photoBackground;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public MultiTouchEntity activeEntity;
    public float lastX, lastY, startSpan, startRotation, startScale, startAngle;
    public boolean moved;
    public int touchSlop;

    public CanvasView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMultiTouchListener(MultiTouchListener listener) {
        this.listener = listener;
    }

    public void addEntity(MultiTouchEntity entity) {
        entity.load(getContext());
        items.add(entity);
        invalidate();
    }

    public void removeEntity(MultiTouchEntity entity) {
        if (entity == null) return;
        items.remove(entity);
        if (activeEntity == entity) activeEntity = null;
        invalidate();
    }

    public void setPhotoBackground(Uri uri) {
        if (photoBackground != null) photoBackground.recycle();
        photoBackgroundUri = uri;
        photoBackground = uri == null ? null : BitmapUtils.loadBitmapFromUri(getContext(), uri);
        invalidate();
    }

    public Uri getPhotoBackgroundUri() {
        return photoBackgroundUri;
    }

    public ArrayList<MultiTouchEntity> getImageEntities() {
        return items;
    }

    public void setImageEntities(ArrayList<MultiTouchEntity> entities) {
        items = entities != null ? entities : new ArrayList<MultiTouchEntity>();
        invalidate();
    }

    /** Frees the entities' bitmaps; load(Context) reads them again. */
    public void releaseItems() {
        for (MultiTouchEntity entity : items) {
            entity.unload();
        }
    }

    /** Frees all bitmaps while the screen is away; restoreState reads them again. */
    public void pause() {
        releaseItems();
        if (photoBackground != null) {
            photoBackground.recycle();
            photoBackground = null;
        }
    }

    /**
     * Reads the bitmaps again. An empty canvas takes the entities and background kept in the
     * CollageSession, so the collage comes back after the screen is made anew.
     */
    public void restoreState(Context context) {
        CollageSession session = CollageSession.getInstance();
        if (items.isEmpty() && session.images != null) {
            items.addAll(session.images);
        }
        if (photoBackgroundUri == null) {
            photoBackgroundUri = session.photoBg;
        }
        for (MultiTouchEntity entity : items) {
            entity.load(context);
        }
        if (photoBackground == null && photoBackgroundUri != null) {
            photoBackground = BitmapUtils.loadBitmapFromUri(context, photoBackgroundUri);
        }
        invalidate();
    }

    /** Frees every bitmap and forgets the background; the canvas is done. */
    public void recycle() {
        pause();
        photoBackgroundUri = null;
    }

    /** Clears the background and the selection and tells the listener. */
    public void resetCanvas() {
        setPhotoBackground(null);
        activeEntity = null;
        invalidate();
        if (listener != null) listener.onCanvasReset();
    }

    /** Draws the canvas (background and entities) into bitmap and returns it. */
    public Bitmap renderTo(Bitmap bitmap) {
        drawContent(new Canvas(bitmap), true);
        return bitmap;
    }

    /** The entities alone, on a transparent bitmap of the view's size times scale. */
    public Bitmap createBitmap(float scale) {
        Bitmap bitmap = BitmapUtils.createBitmap(Math.max(1, (int) (getWidth() * scale)), Math.max(1, (int) (getHeight() * scale)));
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        drawContent(canvas, false);
        return bitmap;
    }

    /** Background photo and entities; fill paints white under them first (for a saved picture). */
    public void drawContent(Canvas canvas, boolean fill) {
        if (fill) {
            canvas.drawColor(Color.WHITE);
        }
        if (photoBackground != null && !photoBackground.isRecycled()) {
            canvas.drawBitmap(photoBackground, BitmapUtils.fitRect(getWidth(), getHeight(), photoBackground.getWidth(), photoBackground.getHeight()), paint);
        }
        for (MultiTouchEntity entity : items) {
            entity.draw(canvas);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawContent(canvas, false);
    }

    public MultiTouchEntity entityAt(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).containsPoint(x, y)) return items.get(i);
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activeEntity = entityAt(event.getX(), event.getY());
                if (activeEntity == null) return false;
                // the touched entity comes to the front
                items.remove(activeEntity);
                items.add(activeEntity);
                lastX = event.getX();
                lastY = event.getY();
                moved = false;
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (activeEntity != null && event.getPointerCount() == 2) {
                    startSpan = MultiTouchHandler.spacing(event);
                    startRotation = MultiTouchHandler.rotation(event);
                    startScale = activeEntity.scale;
                    startAngle = activeEntity.angle;
                    moved = true;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (activeEntity == null) return false;
                if (event.getPointerCount() >= 2 && startSpan > 0) {
                    activeEntity.scale = Math.max(0.1f, Math.min(10f, startScale * MultiTouchHandler.spacing(event) / startSpan));
                    activeEntity.angle = startAngle + MultiTouchHandler.rotation(event) - startRotation;
                } else if (event.getPointerCount() == 1) {
                    float dx = event.getX() - lastX;
                    float dy = event.getY() - lastY;
                    if (moved || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                        moved = true;
                        activeEntity.posX += dx;
                        activeEntity.posY += dy;
                        lastX = event.getX();
                        lastY = event.getY();
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                // the finger left on the screen goes on dragging from where it is
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                startSpan = 0;
                return true;
            case MotionEvent.ACTION_UP:
                if (activeEntity != null && !moved && listener != null) {
                    listener.onEntitySelected(this, activeEntity);
                }
                activeEntity = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                activeEntity = null;
                return true;
        }
        return false;
    }
}
