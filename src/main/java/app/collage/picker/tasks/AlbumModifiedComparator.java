/*
 * Orders albums by their folder's last-modified time, newest first; File.lastModified returns 0
 * for a missing folder, so such albums sort last.
 */
package app.collage.picker.tasks;

import app.collage.model.AlbumItem;

import java.io.File;
import java.util.Comparator;

public class AlbumModifiedComparator implements Comparator {
    public AlbumModifiedComparator(AlbumSortTask task) { }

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
