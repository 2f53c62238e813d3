/*
 * Saves a collage bitmap as a PNG on a background thread and opens a preview of the result.
 * onPreExecute shows a progress dialog. doInBackground then writes the file into the collage
 * images folder and returns it, or null. Back on the main thread, onPostExecute dismisses the
 * dialog, then either starts PreviewActivity, asks the media scanner to index the file and shows a
 * toast, or shows the recorded error message. errorMessage carries failure text from the
 * background thread to onPostExecute.
 */
package app.collage.save;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import app.util.MediaUtils;

import app.collage.dialog.BitmapUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.PreviewActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveImageTask extends AsyncTask<Void, Void, Object> {
    public Dialog progressDialog;
    public final PhotoCollageFragment fragment;
    public final Bitmap bitmap;
    public String errorMessage;

    
    public SaveImageTask(PhotoCollageFragment fragment, Bitmap bitmap) {
        this.fragment = fragment;
        this.bitmap = bitmap;
    }

    @Override
    public Object doInBackground(Void[] params) {
        try {
            // Colons become hyphens. Names are per second, so two saves within the same second
            // write the same file, and the later one overwrites the earlier.
            String fileName = BitmapUtils.getTimestamp().replaceAll(":", "-") + ".png";
            File file = new File(MediaUtils.getCollageImagesDirectory(fragment.getActivity()));
            if (!file.exists()) {
                // The mkdirs result is not checked; if the folder still cannot be made, the
                // FileOutputStream below throws and the catch reports it.
                file.mkdirs();
            }
            File imageFile = new File(file, fileName);
            try (FileOutputStream out = new FileOutputStream(imageFile)) {
                // compress reports failure by returning false rather than throwing, so it is
                // turned into an exception here. PNG is lossless and ignores the quality value.
                if (!this.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Could not write " + imageFile);
                }
            }
            return imageFile;
        } catch (Exception e) {
            e.printStackTrace();
            this.errorMessage = e.getMessage();
            return null;
        } catch (OutOfMemoryError e2) {
            e2.printStackTrace();
            this.errorMessage = e2.getMessage();
            return null;
        }
    }

    @Override
    public void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        // Set in onPreExecute, which always runs before this method, so it is not null here.
        this.progressDialog.dismiss();
        if (obj != null) {
            Intent intent = new Intent(this.fragment.getActivity(), PreviewActivity.class);
            File f =  (File) obj;
            intent.putExtra("path", f.getAbsolutePath());
            intent.putExtra("isCreation", false);
            this.fragment.startActivity(intent);
            this.fragment.getActivity().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(f)));
            MediaScannerConnection.scanFile(this.fragment.getActivity(), new String[]{f.toString()}, new String[]{"image/png"}, null);
            Toast.makeText(fragment.context, "Image saved successfully", Toast.LENGTH_LONG).show();
            MediaUtils.logDownloadEvent(fragment.context, "Collage Maker Tool", "Collage Maker -> Scarp Book -> Save", "FeatureUsabilityEvent", "InSaveCustomEvents");
            return;
        }
        // A failure whose exception had no message leaves errorMessage null, and nothing is shown.
        if (this.errorMessage != null) {
            Toast.makeText(fragment.context, this.errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        this.progressDialog = ProgressDialog.show(this.fragment.context, this.fragment.getString(R.string.app_name), this.fragment.getString(R.string.creating));
    }
}
