package app.collage.template;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import app.collage.dialog.BitmapUtils;

/**
 * Loads a photo as the blurred background of a collage: it is shrunk to a few pixels across, so it
 * shows blurred when drawn filtered at full size.
 */
public class LoadImageTask extends AsyncTask<Void, Void, Bitmap> {
    public final CollageView collageView;
    public final String path;

    public LoadImageTask(CollageView collageView, String path) {
        this.collageView = collageView;
        this.path = path;
    }

    @Override
    protected void onPreExecute() {
        if (collageView.progressBar != null) collageView.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try {
            Bitmap photo = BitmapUtils.loadBitmap(path);
            if (photo == null) return null;
            int width = Math.max(1, photo.getWidth() / 16);
            int height = Math.max(1, photo.getHeight() / 16);
            Bitmap blurred = Bitmap.createScaledBitmap(photo, width, height, true);
            if (blurred != photo) photo.recycle();
            return blurred;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (collageView.progressBar != null) collageView.progressBar.setVisibility(View.GONE);
        // a background hidden meanwhile (a colour was chosen instead) is not filled
        if (bitmap != null && collageView.backgroundImageView != null && collageView.backgroundImageView.getVisibility() == View.VISIBLE) {
            collageView.backgroundImage = bitmap;
            collageView.backgroundImageView.init(bitmap, collageView.outputWidth, collageView.outputHeight, collageView.scale);
        }
    }
}
