/*
 * Opens a file picker in directory mode, starting at the external storage root, so the user can
 * choose one folder. The result returns to the main activity under its pickFolderRequestCode.
 */
package app.listener;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.nononsenseapps.filepicker.FilePickerActivity;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public class FilePickerClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public FilePickerClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent i = new Intent(activity, FilePickerActivity.class);

            // Multiple selection and folder creation are both turned off, so only a single
            // existing directory can come back.
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
            i.putExtra("nononsense.intent.ALLOW_CREATE_DIR", false);
            // pick a directory
            i.putExtra("nononsense.intent.MODE", FilePickerActivity.MODE_DIR);

            i.putExtra("nononsense.intent.START_PATH", Environment
                    .getExternalStorageDirectory().getPath());

            activity.startActivityForResult(i, activity.pickFolderRequestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
