/*
 * Applies the album sort picked in a dialog to PickImageActivity.albumList, stores the choice in
 * sortType and always dismisses the dialog afterwards. Modes 0 and 2 sort in place on the calling
 * thread and refresh the list at once, while mode 1 hands the sort to AlbumSortTask, which
 * refreshes when it finishes.
 */
package app.collage.picker.tasks;

import android.content.DialogInterface;
import android.util.Log;

import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

import app.collage.model.AlbumItem;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;

public class AlbumSortListener implements DialogInterface.OnClickListener {
    public final PickImageActivity activity;

    public AlbumSortListener(PickImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int mode) {
        switch (mode) {
            case 0:
                activity.sortType = mode;
                // Name order ignores case, so apple sorts before Banana.
                Collections.sort(activity.albumList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        AlbumItem item1 = (AlbumItem) o1;
                        AlbumItem item2 = (AlbumItem) o2;
                        return item1.name.compareToIgnoreCase(item2.name);
                    }
                });
                activity.refreshAlbumList();
                Log.e("TAG", "showDialogSortAlbum by NAME");
                break;
            case 1:
                activity.sortType = mode;
                // AlbumSortTask orders albums by folder last-modified time, newest first, off the
                // main thread.
                new AlbumSortTask(activity).execute();
                Log.e("TAG", "showDialogSortAlbum by Size");
                break;
            case 2:

                activity.sortType = mode;
                Collections.sort(activity.albumList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        AlbumItem item1 = (AlbumItem) o1;
                        AlbumItem item2 = (AlbumItem) o2;
                        File f1 = new File(item1.folderPath);
                        File f2 = new File(item2.folderPath);
                        // Each comparison recomputes both folder sizes through getFolderSize; the
                        // larger folder sorts first.
                        long j1 = PickImageActivity.getFolderSize(f1);
                        long j2 = PickImageActivity.getFolderSize(f2);
                        if (j1 > j2) {
                            return -1;
                        } else if (j1 < j2) {
                            return 1;
                        } else {
                            return 0;
                        }
                    }
                });
                activity.refreshAlbumList();
                Log.e("TAG", "showDialogSortAlbum by Date");
                break;
        }
        // Reached for every mode, including values with no case, which leave the order unchanged.
        activity.sortDialog.dismiss();
    }
}
