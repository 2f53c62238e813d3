/*
 * Gson target for one child of a carousel. It carries the same media fields as a top-level item: a
 * numeric media type, image candidates under image_versions2 and a list of video versions.
 * toString dumps every field for logging.
 */
package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CarouselMediaModel implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("pk")
    private long pk;
    /**
     * Null when the JSON has no video_versions key, so check it before iterating.
     */
    @SerializedName("video_versions")
    private ArrayList<VideoVersionModel> video_versions;
    @SerializedName("image_versions2")
    private ImageVersionModel image_versions2;
    @SerializedName("original_width")
    private int original_width;
    @SerializedName("original_height")
    private int original_height;
    @SerializedName("media_type")
    private int media_type;

    public ArrayList<VideoVersionModel> getVideoVersions() {
        return video_versions;
    }

    /**
     * The raw media_type number from the JSON; this class does not interpret its values.
     */
    public int getMediaType() {
        return media_type;
    }

    public ImageVersionModel getImageVersions2() {
        return image_versions2;
    }

    public String getId() {
        return id;
    }

    /**
     * Nested models are printed through their own toString, and a null list prints as the word
     * null.
     */
    @Override
    public String toString() {
        return "CarouselMediaModel{" +
                "id='" + id + '\'' +
                ", pk=" + pk +
                ", media_type=" + media_type +
                ", image_versions2=" + image_versions2 +
                ", original_width=" + original_width +
                ", original_height=" + original_height +
                ", video_versions=" + video_versions +
                '}';
    }
}
