package app.collage.model;

/**
 * A font of the text editor: its shown name and its asset path.
 */
public class FontItem {
    public String name;
    public String fontPath;

    public FontItem(String name, String fontPath) {
        this.name = name;
        this.fontPath = fontPath;
    }
}
