/*
 * Holds the src of one display_resources entry; Gson sets it from JSON, and getSrc only returns
 * it.
 */
package instagram.status.hd.images.video.downloader.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DisplayResource implements Serializable {

	@SerializedName("src")
	private String src;

	public String getSrc(){
		return src;
	}
}
