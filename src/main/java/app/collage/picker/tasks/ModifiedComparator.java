package app.collage.picker.tasks;

import app.collage.model.AlbumItem;

import java.io.File;
import java.util.Comparator;

/**
 * Orders an album's images by last-modified time, newest first. A missing file reports 0, so it
 * sorts last.
 */
public class ModifiedComparator implements Comparator {
    public ModifiedComparator(ImageSortTask task) { }

    @Override
    public int compare(Object o1, Object o2) {
        AlbumItem item1 = (AlbumItem) o1;
        AlbumItem item2 = (AlbumItem) o2;
        File f1 = new File(item1.imagePath);
        File f2 = new File(item2.imagePath);
        if (f1.lastModified() > f2.lastModified()) {
            return -1;
        } else if (f1.lastModified() < f2.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }
}
