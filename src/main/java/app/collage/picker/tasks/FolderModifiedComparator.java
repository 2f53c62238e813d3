package app.collage.picker.tasks;

import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

import app.collage.model.AlbumItem;

import java.io.File;
import java.util.Comparator;

/**
 * Orders albums by last-modified time, newest folder first. A missing folder reports 0 and sorts
 * last. The task argument is unused.
 */
public class FolderModifiedComparator implements Comparator {
    public FolderModifiedComparator(PickImageActivity.ImageLoadTask task) { }

    @Override
    public int compare(Object p1, Object p2) {
        AlbumItem a1 = (AlbumItem) p1;
        AlbumItem a2 = (AlbumItem) p2;
        File f1 = new File(a1.folderPath);
        File f2 = new File(a2.folderPath);
        if (f1.lastModified() > f2.lastModified()) {
            return -1;
        } else if (f1.lastModified() < f2.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
