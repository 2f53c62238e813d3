package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One user's reel: the user and, in reels_media answers, the story items.
 */
public class TrayModel implements Serializable {

	@SerializedName("user")
	private UserModel user;

	@SerializedName("items")
	private ArrayList<ItemModel> items;

	public UserModel getUser(){
		return user;
	}

	public ArrayList<ItemModel> getItems(){
		return items;
	}
}
