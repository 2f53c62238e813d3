package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

/**
 * A story item: a post item with its video duration in seconds.
 */
public class ItemModel extends ItemsModel {

	@SerializedName("video_duration")
	private double videoDuration;

	public double getVideoDuration(){
		return videoDuration;
	}

	public ImageVersionModel getImageVersions(){
		return getImageVersions2();
	}
}
