/*
 * Gson wrapper that maps the "shortcode_media" member to a ShortcodeMedia object; the field keeps
 * the JSON snake_case name, while the getter uses camelCase.
 */
package instagram.status.hd.images.video.downloader.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Graphql implements Serializable {

	@SerializedName("shortcode_media")
	private ShortcodeMedia shortcode_media;

	public ShortcodeMedia getShortcodeMedia(){
		return shortcode_media;
	}
}
