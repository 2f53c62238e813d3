package app.collage.picker.tasks;

import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

import app.collage.model.AlbumItem;

import java.io.File;
import java.util.Comparator;

/**
 * Orders the images loaded from a folder by last-modified time, newest first. A missing file
 * reports 0 and sorts last. The task argument is unused.
 */
public class FolderModifiedComparator implements Comparator {
    public FolderModifiedComparator(PickImageActivity.ImageLoadTask task) { }

    @Override
    public int compare(Object p1, Object p2) {
        AlbumItem a1 = (AlbumItem) p1;
        AlbumItem a2 = (AlbumItem) p2;
        File f1 = new File(a1.imagePath);
        File f2 = new File(a2.imagePath);
        if (f1.lastModified() > f2.lastModified()) {
            return -1;
        } else if (f1.lastModified() < f2.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
