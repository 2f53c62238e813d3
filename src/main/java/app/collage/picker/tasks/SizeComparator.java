package app.collage.picker.tasks;

import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

import app.collage.model.AlbumItem;

import java.io.File;
import java.util.Comparator;

/**
 * Orders an album's images by file size as reported by getFolderSize, largest first. The task
 * argument is unused.
 */
public class SizeComparator implements Comparator {
    public SizeComparator(ImageSortTask task) { }

    @Override
    public int compare(Object o1, Object o2) {
        AlbumItem item1 = (AlbumItem) o1;
        AlbumItem item2 = (AlbumItem) o2;
        File f1 = new File(item1.imagePath);
        File f2 = new File(item2.imagePath);
        long j1 = PickImageActivity.getFolderSize(f1);
        long j2 = PickImageActivity.getFolderSize(f2);
        // Example: sizes 500 and 200 give -1, so the 500 folder comes first.
        if (j1 > j2) {
            return -1;
        } else if (j1 < j2) {
            return 1;
        } else {
            return 0;
        }
    }
}
