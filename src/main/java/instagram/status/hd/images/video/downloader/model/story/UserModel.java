/*
 * Maps a story owner's JSON user object through Gson: pk, username, full_name and profile_pic_url
 * go into four string fields. No setters exist, so the values change only through deserialization,
 * and the getters return them as read.
 */
package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserModel implements Serializable {

	/**
	 * The numeric "pk" is read as text.
	 */
	@SerializedName("pk")
	private String userId;

	@SerializedName("username")
	private String userName;

	@SerializedName("full_name")
	private String name;

	@SerializedName("profile_pic_url")
	private String profilePicUrl;

	public String getUserId(){
		return userId;
	}

	public String getUserName(){
		return userName;
	}

	public String getName(){
		return name;
	}

	public String getProfilePicUrl(){
		return profilePicUrl;
	}
}
