/*
 * Gson wrapper for one element of a followers edges array, exposing its "node" object.
 */
package instagram.status.hd.images.video.downloader.model.followers;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EdgesItem implements Serializable {

	@SerializedName("node")
	private Node node;

	public Node getNode(){
		return node;
	}
}
