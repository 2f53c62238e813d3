/*
 * Plain holder for one media entry: its name, position index, type string and source URL, all
 * public and mutable.
 */
package app.model;

public class MediaItem {
    public String name;
    public String url;
    public String type;
    public int index;

    public MediaItem(String name, int index, String type, String url) {
        this.index = index;
        this.name = name;
        this.url = url;
        this.type = type;
    }
}
