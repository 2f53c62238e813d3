/*
 * Gson target for one user node in the followers model. It maps snake_case JSON keys such as
 * profile_pic_url and full_name onto camelCase fields. When a key is missing, the boolean stays
 * false and the string stays null.
 */
package instagram.status.hd.images.video.downloader.model.followers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Node implements Serializable {

	@SerializedName("username")
	private String username;

	@SerializedName("profile_pic_url")
	private String profilePicUrl;

	/**
	 * follows_viewer and followed_by_viewer are separate keys read into separate fields, exposed
	 * through isFollowsViewer and isFollowedByViewer.
	 */
	@SerializedName("follows_viewer")
	private boolean followsViewer;

	@SerializedName("is_verified")
	private boolean isVerified;

	@SerializedName("requested_by_viewer")
	private boolean requestedByViewer;

	@SerializedName("followed_by_viewer")
	private boolean followedByViewer;

	@SerializedName("is_private")
	private boolean isPrivate;

	/**
	 * The id is held as a String, so Gson accepts it whether the JSON gives it as a string or a
	 * number, and long numeric ids are not bound by int or long limits.
	 */
	@SerializedName("id")
	private String id;

	@SerializedName("full_name")
	private String fullName;

	public String getId(){
		return id;
	}

	public String getFullName(){
		return fullName;
	}

	public String getProfilePicUrl(){
		return profilePicUrl;
	}

	public String getUsername(){
		return username;
	}

	public boolean isFollowedByViewer(){
		return followedByViewer;
	}

	public boolean isFollowsViewer(){
		return followsViewer;
	}

	public boolean isRequestedByViewer(){
		return requestedByViewer;
	}
}
