/*
 * Holds one bitmap entity of the multitouch canvas with its source Uri, opacity, initial scale and
 * two flags, and draws it centered on posX/posY. The bitmap is loaded either in the constructor,
 * for file Uris, or later by load(). In this class, setBitmap is where width and height are taken
 * from the bitmap, and unload recycles it. Parceling carries the Uri and settings but not the
 * bitmap, so a restored entity needs load() again.
 */
package instagram.status.hd.images.video.downloader.collage.multitouch.controller;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import app.collage.dialog.BitmapUtils;
import app.util.MediaUtils;

import java.io.InputStream;

/**
 * A picture on the canvas, read from a Uri. A file Uri is read at once, so width and height are
 * known before the entity is placed; other Uris are read by load(Context).
 */
public class ImageEntity extends MultiTouchEntity {
    public Uri uri;
    public Resources resources;
    public Bitmap bitmap;
    /**
     * Opacity from 0 to 1. draw turns it into a paint alpha, so 0.5 becomes 127.
     */
    public double alpha = 1;
    public double initialScale = 1;
    public boolean menuHidden;
    public boolean isBackground;
    /**
     * The anti-alias and bitmap-filter flags smooth the edges and the resampling when the bitmap
     * is scaled or rotated.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public ImageEntity(Uri uri, Resources resources) {
        this.uri = uri;
        this.resources = resources;
        // Only the file scheme is decoded here. Content and other Uris wait for load(Context),
        // which has a Context to resolve them.
        if (uri != null && "file".equals(uri.getScheme())) {
            setBitmap(BitmapUtils.loadBitmap(uri.getPath()));
        }
    }

    /**
     * Fields are read in the same order writeToParcel writes them. The bitmap is not in the
     * parcel, so it stays null here.
     */
    public ImageEntity(Parcel in) {
        super(in);
        uri = in.readParcelable(Uri.class.getClassLoader());
        alpha = in.readDouble();
        initialScale = in.readDouble();
        menuHidden = in.readInt() == 1;
        isBackground = in.readInt() == 1;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // A null bitmap leaves width and height unchanged.
        if (bitmap != null) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
        }
    }

    /**
     * Loads the picture if needed and puts it with its unscaled top-left corner at (x, y), turned
     * by angle radians, at initialScale.
     */
    public void place(Context context, float x, float y, float angle) {
        load(context);
        // Any scale left from an earlier placement is replaced by initialScale.
        scale = (float) initialScale;
        this.angle = angle;
        // posX/posY mark the center. A 200x100 picture placed at (10, 20) gets its center at (110,
        // 70).
        posX = x + width / 2f;
        posY = y + height / 2f;
    }

    @Override
    public void load(Context context) {
        // Returns at once when a bitmap is already held or there is no Uri, so repeated calls do
        // no work.
        if (bitmap != null || uri == null) return;
        try {
            // A Uri that resolves to a file path is decoded through BitmapUtils. Otherwise the
            // content resolver's stream is decoded directly.
            String path = MediaUtils.getPathFromUri(context, uri);
            if (path != null) {
                setBitmap(BitmapUtils.loadBitmap(path));
            } else {
                InputStream in = context.getContentResolver().openInputStream(uri);
                // decodeStream gives null for data it cannot decode, and the entity is then left
                // without a bitmap.
                setBitmap(BitmapFactory.decodeStream(in));
                in.close();
            }
        } catch (Exception e) {
            // A failed load is only printed. draw skips an entity that has no bitmap.
            e.printStackTrace();
        }
    }

    @Override
    public void unload() {
        if (bitmap != null) {
            // recycle frees the pixels immediately. Nulling the field lets a later load() read the
            // picture again.
            bitmap.recycle();
            bitmap = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn without a bitmap that is present and not recycled.
        if (bitmap == null || bitmap.isRecycled()) return;
        // save and restore confine the transform to this entity. The canvas moves to the center,
        // rotates (radians converted to degrees), scales, and then draws with the bitmap's middle
        // at the origin.
        canvas.save();
        canvas.translate(posX, posY);
        canvas.rotate((float) Math.toDegrees(angle));
        canvas.scale(scale, scale);
        paint.setAlpha((int) (alpha * 255));
        canvas.drawBitmap(bitmap, -width / 2f, -height / 2f, paint);
        canvas.restore();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass fields are written first, matching super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(uri, flags);
        dest.writeDouble(alpha);
        dest.writeDouble(initialScale);
        dest.writeInt(menuHidden ? 1 : 0);
        dest.writeInt(isBackground ? 1 : 0);
    }

    /**
     * Lets Android rebuild entities, and arrays of them, from parcels through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<ImageEntity> CREATOR = new Parcelable.Creator<ImageEntity>() {
        @Override
        public ImageEntity createFromParcel(Parcel in) {
            return new ImageEntity(in);
        }

        @Override
        public ImageEntity[] newArray(int size) {
            return new ImageEntity[size];
        }
    };
}
