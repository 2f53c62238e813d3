/*
 * Gson target for one user. pk, username, full_name, profile_pic_url and the nested HD picture
 * info map to fields that have getters only.
 */
package instagram.status.hd.images.video.downloader.model.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

	/**
	 * The numeric "pk" is read as text, so it compares directly with the stored user id.
	 */
	@SerializedName("pk")
	private String id;

	@SerializedName("username")
	private String username;

	@SerializedName("full_name")
	private String fullName;

	@SerializedName("profile_pic_url")
	private String profilePicUrl;

	/**
	 * Gson leaves this null when the JSON has no hd_profile_pic_url_info, so check it before
	 * calling getUrl.
	 */
	@SerializedName("hd_profile_pic_url_info")
	private HdProfilePicInfo hdProfilePicInfo;

	public String getId(){
		return id;
	}

	public String getUsername(){
		return username;
	}

	public String getFullName(){
		return fullName;
	}

	public String getProfilePicUrl(){
		return profilePicUrl;
	}

	public HdProfilePicInfo getHdProfilePicInfo(){
		return hdProfilePicInfo;
	}
}
