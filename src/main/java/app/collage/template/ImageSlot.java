package app.collage.template;

/**
 * One photo place of a template: its offset in template pixels, its mask (an alpha image of the
 * slot's size) and the photo put into it.
 */
public class ImageSlot {
    public float x;
    public float y;
    public String maskPath;
    public String imagePath;

    public ImageSlot(float x, float y, String maskPath) {
        this.x = x;
        this.y = y;
        this.maskPath = maskPath;
    }
}
