package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The reels tray: one entry per user with stories.
 */
public class StoryModel implements Serializable {

	@SerializedName("tray")
	private ArrayList<TrayModel> tray;

	public ArrayList<TrayModel> getTray(){
		return tray;
	}
}
