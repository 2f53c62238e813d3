/*
 * Sorts the activity's albumList by folder last-modified time on a background thread, showing the
 * progress dialog before the sort and, back on the main thread, refreshing the album list and
 * hiding the dialog after it.
 */
package app.collage.picker.tasks;

import android.os.AsyncTask;

import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

import java.util.Collections;

public class AlbumSortTask extends AsyncTask<String, Integer, Void> {
    public final PickImageActivity activity;

    public AlbumSortTask(PickImageActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(String... param) {
        Collections.sort(activity.albumList, new AlbumModifiedComparator(this));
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
        activity.refreshAlbumList();
        activity.progressDialog.dismiss();
    }
}
