/*
 * Renders the collage to a PNG file off the main thread while a progress dialog shows, then opens
 * the preview screen for the saved file. onPreExecute shows the dialog and doInBackground writes
 * the file, returning it or null. Back on the main thread, onPostExecute dismisses the dialog and
 * either reports success or shows the recorded error.
 */
package app.collage.callbacks;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.collage.dialog.BitmapUtils;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.PreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<Void, Integer, File> {

    public Dialog progressDialog;
    public final CollageEditor activity;
    public final String analyticsLabel;
    /**
     * Set only by doInBackground when saving fails, and read by onPostExecute after the task
     * returns null.
     */
    public String errorMessage;

    public SaveImageTask(CollageEditor activity, String analyticsLabel) {
        this.activity = activity;
        this.analyticsLabel = analyticsLabel;
    }

    @Override // android.os.AsyncTask
    public void onPreExecute() {
        super.onPreExecute();
        progressDialog = ProgressDialog.show(this.activity, this.activity.getString(R.string.app_name), this.activity.getString(R.string.creating));
    }

    @Override // android.os.AsyncTask
    public File doInBackground(Void... params) {
        try {
            Bitmap bitmap = activity.renderCollage();
            // Colons in the timestamp become dashes, so a stamp containing 12:30:05 yields a name
            // containing 12-30-05.
            String fileName = BitmapUtils.getTimestamp().replaceAll(":", "-") + ".png";
            File file = new File(MediaUtils.getCollageImagesDirectory(activity));
            if (!file.exists()) {
                file.mkdirs();
            }
            File imageFile = new File(file, fileName);
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // PNG is lossless, so the quality of 100 has no effect; a false return is turned
                // into an IOException so it ends on the same null-returning path as other
                // failures.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Could not write " + imageFile);
                }
            }
            return imageFile;
        } catch (Exception e) {
            e.printStackTrace();
            errorMessage = e.getMessage();
            return null;
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            errorMessage = e2.getMessage();
            return null;
        }
    }

    @Override
    public void onPostExecute(File result) {
        super.onPostExecute(result);
        // Dismissal is guarded so an error here cannot stop the result from being handled.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (result != null) {
            Intent intent = new Intent(activity, PreviewActivity.class);
            intent.putExtra("path", result.getAbsolutePath());
            intent.putExtra("isCreation", false);
            activity.startActivity(intent);

            // Both the broadcast and the scanner connection ask the media store to index the new
            // file so it appears in galleries.
            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(result)));

            MediaScannerConnection.scanFile(activity, new String[]{result.toString()}, new String[]{"image/png"}, null);

            Toast.makeText(activity,
                    "Image saved successfully",
                    Toast.LENGTH_LONG).show();

            MediaUtils.logDownloadEvent(activity, "Collage Maker Tool", analyticsLabel, "FeatureUsabilityEvent", "InSaveCustomEvents");
        } else {
            // A failure whose exception carries no message shows no toast.
            if (errorMessage != null) {
                Toast.makeText(activity, errorMessage, Toast.LENGTH_LONG).show();
            }
        }
    }
}
