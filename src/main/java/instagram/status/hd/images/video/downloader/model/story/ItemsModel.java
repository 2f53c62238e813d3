/*
 * Gson target for one media item in a post or story response. Media can arrive directly as
 * image_versions2 and video_versions, or as a carousel_media list of CarouselMediaModel children
 * with a count in carousel_media_count. The class exposes both forms without choosing between
 * them, and toString prints every field, recursing into the child models.
 */
package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ItemsModel implements Serializable {

    /**
     * taken_at and device_timestamp are kept as raw longs with no unit conversion; no getter
     * exposes them, so they show up only in toString.
     */
    @SerializedName("taken_at")
    private long taken_at;
    @SerializedName("pk")
    private long pk;
    @SerializedName("id")
    private String id;
    @SerializedName("device_timestamp")
    private long device_timestamp;
    @SerializedName("media_type")
    private int media_type;
    @SerializedName("code")
    private String code;
    @SerializedName("client_cache_key")
    private String client_cache_key;
    @SerializedName("filter_type")
    private int filter_type;
    /**
     * This is a primitive int, so an absent count reads as 0, while an absent carousel_media list
     * reads as null; test the list itself rather than relying on the count.
     */
    @SerializedName("carousel_media_count")
    private int carousel_media_count;
    @SerializedName("carousel_media")
    private ArrayList<CarouselMediaModel> carousel_media;
    @SerializedName("image_versions2")
    private ImageVersionModel image_versions2;
    @SerializedName("original_width")
    private int original_width;
    @SerializedName("original_height")
    private int original_height;
    /**
     * Null when the key is missing, the same as carousel_media, so check before indexing.
     */
    @SerializedName("video_versions")
    private ArrayList<VideoVersionModel> video_versions;

    public ArrayList<VideoVersionModel> getVideoVersions() {
        return video_versions;
    }

    public String getId() {
        return id;
    }

    public int getMediaType() {
        return media_type;
    }

    public int getCarouselMediaCount() {
        return carousel_media_count;
    }

    public ImageVersionModel getImageVersions2() {
        return image_versions2;
    }

    public ArrayList<CarouselMediaModel> getCarouselMedia() {
        return carousel_media;
    }

    /**
     * The printed label is ItemModelDownloadPost, not the class name.
     */
    @Override
    public String toString() {
        return "ItemModelDownloadPost{" +
                "taken_at=" + taken_at +
                ", pk=" + pk +
                ", id='" + id + '\'' +
                ", device_timestamp=" + device_timestamp +
                ", media_type=" + media_type +
                ", code='" + code + '\'' +
                ", client_cache_key='" + client_cache_key + '\'' +
                ", filter_type=" + filter_type +
                ", carousel_media_count=" + carousel_media_count +
                ", carousel_media=" + carousel_media +
                ", image_versions2=" + image_versions2 +
                ", original_width=" + original_width +
                ", original_height=" + original_height +
                ", video_versions=" + video_versions +
                '}';
    }
}
