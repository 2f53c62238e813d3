/*
 * Orders album items by name, ascending and ignoring case; a null name throws a
 * NullPointerException.
 */
package app.collage.picker.tasks;

import java.util.Comparator;

import app.collage.model.AlbumItem;

public class NameComparator implements Comparator {
    public NameComparator(ImageSortTask task) { }

    @Override
    public int compare(Object o1, Object o2) {
        AlbumItem item1 = (AlbumItem) o1;
        AlbumItem item2 = (AlbumItem) o2;
        return item1.name.compareToIgnoreCase(item2.name);
    }
}
