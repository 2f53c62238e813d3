package instagram.status.hd.images.video.downloader.collage.model;

import app.collage.template.ImageSlot;

import java.util.ArrayList;

/**
 * A template or frame: its image drawn over the photos, its preview, and one slot per photo. In the
 * sectioned list a header row is a TemplateItem too.
 */
public class TemplateItem extends ItemInfo {
    public ArrayList<ImageSlot> slots = new ArrayList<>();
    /** "assets://" path of the preview image. */
    public String preview;
    /** "assets://" path of the image drawn over the photos; its size is the template's size. */
    public String image;

    public boolean isHeader;
    public String headerText;
    public int sectionManager;
    public int sectionFirstPosition;
}
