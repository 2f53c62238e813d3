/*
 * Gson target that wraps the JSON "user" member; getUser returns null when that member is absent.
 */
package instagram.status.hd.images.video.downloader.model.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDetailModel implements Serializable {

	@SerializedName("user")
	private User user;

	public User getUser(){
		return user;
	}
}
