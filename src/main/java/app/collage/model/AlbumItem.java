package app.collage.model;

/**
 * An album (folder) of the picker, or one image of an album.
 */
public class AlbumItem {
    public String name;
    public String imagePath;
    public String folderPath;

    public AlbumItem(String name, String imagePath, String folderPath) {
        this.name = name;
        this.imagePath = imagePath;
        this.folderPath = folderPath;
    }
}
