/*
 * Serializable record of one stored image. Name, size, path and creation date are fixed by the
 * constructor, and only the selected flag can change afterwards, through setSelected. Size and
 * date are held as ready-made strings rather than numbers, so no formatting or parsing happens
 * here.
 */
package instagram.status.hd.images.video.downloader.model;

import java.io.Serializable;

public class ImageDetails implements Serializable {
    private String imagePath;
    private String imageCreationDate;
    private String imageName;
    private String imageSize;
    private boolean isSelected;

    /**
     * The parameter order (name, size, path, date, selected) differs from the field order, so
     * callers must pass the path third, not first.
     */
    public ImageDetails(String imageName, String imageSize, String imagePath, String imageCreationDate, boolean isSelected) {
        this.imageName = imageName;
        this.imageSize = imageSize;
        this.imagePath = imagePath;
        this.imageCreationDate = imageCreationDate;
        this.isSelected = isSelected;
    }

    public String getImageCreationDate() {
        return imageCreationDate;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImagePath() {
        return imagePath;
    }

    public String getImageSize() {
        return imageSize;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
