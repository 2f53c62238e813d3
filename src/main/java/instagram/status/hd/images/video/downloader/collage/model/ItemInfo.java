package instagram.status.hd.images.video.downloader.collage.model;

/**
 * Base of the items shown in the template lists.
 */
public class ItemInfo {
    public boolean isSelected;
}
