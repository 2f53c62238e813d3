/*
 * Gson target holding the url field of an hd_profile_pic_url_info object.
 */
package instagram.status.hd.images.video.downloader.model.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HdProfilePicInfo implements Serializable {

	@SerializedName("url")
	private String url;

	public String getUrl(){
		return url;
	}
}
