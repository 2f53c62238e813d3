package instagram.status.hd.images.video.downloader.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One media of a post: a video URL, or image sizes in display_resources (smallest first).
 */
public class Node implements Serializable {

	@SerializedName("id")
	private String id;

	@SerializedName("is_video")
	private boolean isVideo;

	@SerializedName("video_url")
	private String videoUrl;

	@SerializedName("display_resources")
	private List<DisplayResource> displayResources;

	public String getId(){
		return id;
	}

	public boolean isVideo(){
		return isVideo;
	}

	public String getVideoUrl(){
		return videoUrl;
	}

	public List<DisplayResource> getDisplayResources(){
		return displayResources;
	}
}
