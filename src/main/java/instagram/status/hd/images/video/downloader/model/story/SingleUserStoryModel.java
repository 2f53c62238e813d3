/*
 * Gson target for a response that holds a reels_media array of TrayModel entries and a status
 * string; only the reels list has a getter.
 */
package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SingleUserStoryModel implements Serializable {

	@SerializedName("reels_media")
	private ArrayList<TrayModel> reels_media;

	@SerializedName("status")
	private String status;

	public ArrayList<TrayModel> getReelsMedia(){
		return reels_media;
	}
}
