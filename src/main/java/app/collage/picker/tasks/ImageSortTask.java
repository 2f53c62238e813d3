/*
 * Sorts the activity's imageList in place on a background thread by the mode passed as position,
 * then rebuilds the image grid on the main thread. The progress dialog is shown in onPreExecute
 * and dismissed in onPostExecute, bracketing the sort.
 */
package app.collage.picker.tasks;

import android.os.AsyncTask;
import android.util.Log;
import android.view.View;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

import app.collage.picker.adapters.ImageGridAdapter;

import java.util.Collections;

public class ImageSortTask extends AsyncTask<String, Integer, Void> {
    public final PickImageActivity activity;
    public final int position;

    public ImageSortTask(PickImageActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected Void doInBackground(String... strings) {
        Log.d("tag", "Postion" + position);

        // 0 = name, 1 = file size, 2 = file modified time. Other values leave the order
        // unchanged.
        if (position == 0) {
            try {
                Collections.sort(activity.imageList, new NameComparator(this));
            } catch (Exception e) {
                // sorting failures are ignored
            }
        } else if (position == 1) {
            Collections.sort(activity.imageList, new SizeComparator(this));
        } else if (position == 2) {
            try {
                Collections.sort(activity.imageList, new ModifiedComparator(this));
            } catch (Exception e2) {
                // sorting failures are ignored
            }
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        activity.progressDialog.show();
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // A new ImageGridAdapter over the sorted list replaces the old one, with the activity as
        // its pick listener so grid clicks still add to the selection.
        activity.imageAdapter = new ImageGridAdapter(activity, R.layout.piclist_row_list_album, activity.imageList);
        activity.imageAdapter.listener = activity;
        activity.imageGridView.setAdapter(activity.imageAdapter);
        activity.imageGridView.setVisibility(View.GONE);
        activity.imageGridView.setVisibility(View.VISIBLE);
        activity.progressDialog.dismiss();
    }
}
