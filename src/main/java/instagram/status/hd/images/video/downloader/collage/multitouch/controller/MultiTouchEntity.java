package instagram.status.hd.images.video.downloader.collage.multitouch.controller;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An item of the canvas that can be moved, scaled and rotated. posX and posY are its centre in
 * view pixels, angle is in radians. Its state is Parcelable; its bitmap is loaded again with
 * load(Context).
 */
public abstract class MultiTouchEntity implements Parcelable {
    public float posX;
    public float posY;
    public float scale = 1;
    public float angle;
    public int width;
    public int height;

    public MultiTouchEntity() {
    }

    public MultiTouchEntity(Parcel in) {
        posX = in.readFloat();
        posY = in.readFloat();
        scale = in.readFloat();
        angle = in.readFloat();
        width = in.readInt();
        height = in.readInt();
    }

    public abstract void load(Context context);

    public abstract void unload();

    public abstract void draw(Canvas canvas);

    /** True when the view point (x, y) lies on the moved, scaled and rotated entity. */
    public boolean containsPoint(float x, float y) {
        double dx = x - posX;
        double dy = y - posY;
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double rx = dx * cos + dy * sin;
        double ry = -dx * sin + dy * cos;
        return Math.abs(rx) <= width * scale / 2 && Math.abs(ry) <= height * scale / 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(posX);
        dest.writeFloat(posY);
        dest.writeFloat(scale);
        dest.writeFloat(angle);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
