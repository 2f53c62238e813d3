/*
 * Carries one video version's url, which Gson sets from the JSON key url and getUrl returns.
 */
package instagram.status.hd.images.video.downloader.model.story;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VideoVersionModel implements Serializable {

	@SerializedName("url")
	private String url;

	public String getUrl(){
		return url;
	}
}
