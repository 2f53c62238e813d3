/*
 * Serializable holder for one media entry: an id, an image URL, a video URL, a thumbnail and a
 * video flag, each filled through its own setter, with getters for the two URLs and the flag.
 */
package instagram.status.hd.images.video.downloader.model;

import java.io.Serializable;

public class FullViewModel implements Serializable {
    private String id;
    private String ImageUrl;
    private String VideoUrl;
    private String Thumbnail;
    /**
     * Defaults to false, so an entry counts as an image until setIsVideo(true) is called.
     */
    private boolean isVideo;

    public String getVideoUrl() {
        return VideoUrl;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public void setIsVideo(boolean isVideo) {
        this.isVideo = isVideo;
    }

    public void setVideoUrl(String videoUrl) {
        VideoUrl = videoUrl;
    }
}
