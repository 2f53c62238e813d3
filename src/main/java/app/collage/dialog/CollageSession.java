/*
 * Holds the collage editor's shared state in one lazily created, process-wide instance: image and
 * sticker entities, picked pictures, background URIs and a bitmap cache keyed by string. Callers
 * reach it through getInstance and change the public lists directly. The clear action empties
 * them, so anything stored here lives until cleared or the process ends.
 */
package app.collage.dialog;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;

import instagram.status.hd.images.video.downloader.collage.multitouch.controller.MultiTouchEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared collage editing state.
 */
public class CollageSession {
    public static CollageSession instance;

    public ArrayList<MultiTouchEntity> images;
    public Uri photoBg;
    public ArrayList<MultiTouchEntity> stickerHistory;
    public Uri backgroundUri;
    public ArrayList<Parcelable> pictures;

    /**
     * Bitmaps cached by key.
     */
    public HashMap<String, Bitmap> bitmapCache;

    public CollageSession() {
        images = new ArrayList<>();
        photoBg = null;
        stickerHistory = new ArrayList<>();
        backgroundUri = null;
        pictures = new ArrayList<>();
        bitmapCache = new HashMap<>();
    }

    public static CollageSession getInstance() {

        if (instance == null) {
            instance = new CollageSession();
        }
        return instance;
    }

    /**
     * Get a Bitmap value from cache.
     *
     * @param key cache key
     * @return the bitmap
     */
    public Bitmap getBitmap(String key) {
        // Returns null when nothing is cached under key.
        return bitmapCache.get(key);
    }

}
