/*
 * Decodes images into memory-bounded bitmaps and provides small image, date and sharing helpers.
 * The three sampling loaders first read only the image bounds, then double a sample size while
 * both halved dimensions stay above maxDimension, and decode with that size. Only the path-based
 * loader then turns the result upright through applyExifRotation, which uses rotateBitmap. The
 * context-based loadBitmap decodes at full size from assets or a file, fitRect builds a
 * cover-and-centre matrix, and shareFile sends a file through a FileProvider chooser.
 */
package app.collage.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The Bitmap utils class.
 */
public class BitmapUtils {
    /**
     * Pixel threshold read by all three sampling loops; being public, static and mutable, any
     * change applies to every later decode they do.
     */
    public static int maxDimension = 256;

    /**
     * Load a downsampled bitmap from a file path and apply its EXIF rotation.
     *
     * @param path file path
     * @return the bitmap, or null on failure
     @throws OutOfMemoryError
     */
    public static Bitmap loadBitmap(String path) throws OutOfMemoryError {
        Bitmap bitmap= null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only pass: decodeFile fills outWidth and outHeight without allocating pixels,
            // so the sample size can be chosen before any memory is spent.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int orgWidth = options.outWidth;
            int orgHeight = options.outHeight;
            int calSize = 1;
            int halfScaleWidth = orgWidth / 2;
            int halfScaleHeight = orgHeight / 2;
            // Example with maxDimension 256 and a 2000x1500 image: halves 1000x750 give calSize 2,
            // halves 500x375 give 4, then halves 250x187 fail the test, so calSize is 4 and the
            // decode is about 500x375. Images whose halves are not both above the threshold decode
            // at full size.
            while (halfScaleWidth > maxDimension && halfScaleHeight > maxDimension) {
                orgWidth = halfScaleWidth;
                orgHeight = halfScaleHeight;
                calSize *= 2;
                halfScaleWidth = orgWidth / 2;
                halfScaleHeight = orgHeight / 2;
            }
            // Bounds-only mode must be turned off here, or the second decodeFile would again
            // return no bitmap.
            options.inJustDecodeBounds = false;
            options.inSampleSize = calSize;
            bitmap = BitmapFactory.decodeFile(path, options);
            // Rotation runs on the already downsampled bitmap, so the extra copy it makes is
            // small.
            return applyExifRotation(path, bitmap);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            throw e2;
        }
    }

    /**
     * Load a downsampled bitmap from a URI.
     *
     * @param context of application
     * @param uri     pointer of file
     * @return the bitmap, or null on failure
     */
    public static Bitmap loadBitmapFromUri(Context context, Uri uri) {
        // A null uri returns null before any path lookup.
        if (uri == null)
            return null;
        Bitmap bitmap = null;
        try {
            // Same sampling as loadBitmap(String), but no EXIF rotation is applied to this result.
            String path = MediaUtils.getPathFromUri(context, uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int orgWidth = options.outWidth;
            int orgHeight = options.outHeight;
            int calSize = 1;
            int halfScaleWidth = orgWidth / 2;
            int halfScaleHeight = orgHeight / 2;
            while (halfScaleWidth > maxDimension && halfScaleHeight > maxDimension) {
                orgWidth = halfScaleWidth;
                orgHeight = halfScaleHeight;
                calSize *= 2;
                halfScaleWidth = orgWidth / 2;
                halfScaleHeight = orgHeight / 2;
            }
            options.inSampleSize = calSize;
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            // Out-of-memory is rethrown unlogged; any other failure leaves bitmap null, which is
            // returned.
            throw e2;
        }
        return bitmap;
    }

    /**
     * Create drawable from URI.
     *
     * @param context activity context
     * @param uri     pointer to file
     * @return drawable resized image
     */
    public static BitmapDrawable loadDrawableFromUri(Context context, Uri uri) {
        // Unlike loadBitmapFromUri, out-of-memory here is not rethrown: a toast is shown and null
        // is returned.
        BitmapDrawable dr = null;
        try {
            int orgWidth;
            int orgHeight;
            int calSize;
            int halfScaleWidth;
            Bitmap resized;
            String path = MediaUtils.getPathFromUri(context, uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            orgWidth = options.outWidth;
            orgHeight = options.outHeight;
            calSize = 1;
            halfScaleWidth = orgWidth / 2;
            int halfScaleHeight = orgHeight / 2;
            while (halfScaleWidth > maxDimension && halfScaleHeight > maxDimension) {
                orgWidth = halfScaleWidth;
                orgHeight = halfScaleHeight;
                calSize *= 2;
                halfScaleWidth = orgWidth / 2;
                halfScaleHeight = orgHeight / 2;
            }
            options.inSampleSize = calSize;
            options.inJustDecodeBounds = false;
            resized = BitmapFactory.decodeFile(path, options);
            // Wrapping with the context's resources gives the drawable the display's density.
            dr = new BitmapDrawable(context.getResources(), resized);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            Toast.makeText(context, context.getString(R.string.waring_out_of_memory), Toast.LENGTH_SHORT).show();
        }
        return dr;
    }

    /**
     * Rotates bm upright from the file's EXIF orientation: 3 turns it 180 degrees, 6 turns it 90,
     * 8 turns it 270. When EXIF cannot be read, the tag is missing (default 0) or any other value
     * is found, bm is returned unchanged.
     */
    public static Bitmap applyExifRotation(String path, Bitmap bm) {
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(path);
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Rotation Error ", e.toString());
        }
        if (exif == null) return bm;
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {

            case 3:
                bm = rotateBitmap(bm, 180);
                break;
            case 6:
                bm = rotateBitmap(bm, 90);
                break;
            case 8:
                bm = rotateBitmap(bm, 270);
                break;
        }
        return bm;
    }

    public static Bitmap rotateBitmap(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // Filtering is on, and the result is sized to the rotated bounds, so 90 degrees on 400x300
        // gives 300x400. The source is left unrecycled.
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    /**
     * Loads a template, frame or mask image at full size: "assets://<path>" from the assets, anything
     * else as a file path. Returns null when it cannot be read.
     */
    public static Bitmap loadBitmap(Context context, String path) {
        if (path == null) return null;
        try {
            if (path.startsWith("assets://")) {
                InputStream in = context.getAssets().open(path.substring("assets://".length()));
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
            // decodeFile signals an unreadable or undecodable file by returning null rather than
            // throwing.
            return BitmapFactory.decodeFile(path);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A matrix that scales a srcWidth x srcHeight image to cover dstWidth x dstHeight, keeping its
     * aspect ratio, centred (the overflow is cut by the destination's bounds).
     */
    public static Matrix fitRect(float dstWidth, float dstHeight, int srcWidth, int srcHeight) {
        Matrix matrix = new Matrix();
        // Taking the larger ratio makes both sides cover the destination. Example: dst 300x200,
        // src 600x600 gives scale max(0.5, 0.333) = 0.5, so 300x300 shifted by (0, -50).
        float scale = Math.max(dstWidth / srcWidth, dstHeight / srcHeight);
        matrix.setScale(scale, scale);
        matrix.postTranslate((dstWidth - srcWidth * scale) / 2, (dstHeight - srcHeight * scale) / 2);
        return matrix;
    }

    /** The current time as yyyy-MM-dd HH:mm:ss. */
    public static String getTimestamp() {
        // Formatted in the default locale and time zone. SaveImageTask builds file names from
        // this.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A file's date as it is shown in the media lists. */
    public static String formatDate(long time) {
        // hh is the 12-hour clock and a adds the AM/PM marker, both in the default locale and time
        // zone.
        return new SimpleDateFormat("dd MMM yyyy, hh:mm a").format(new Date(time));
    }

    public static Bitmap createBitmap(int width, int height) {
        // ARGB_8888 takes 4 bytes per pixel, so 1000x1000 needs about 4 MB.
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    /** Shares the file at path through the app's FileProvider with a chooser. */
    public static void shareFile(String path, Context context, String mimeType) {
        // The authority is the package name plus ".provider"; getUriForFile throws
        // IllegalArgumentException if the file lies outside that provider's configured paths.
        Uri uri = androidx.core.content.FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path));
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(mimeType);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Without this grant the receiving app could not open the content URI.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share_image_via)));
    }
}
