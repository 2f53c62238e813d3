/*
 * Gson wrapper for one element of the graph edges list, holding its "node" object.
 */
package instagram.status.hd.images.video.downloader.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Edge implements Serializable {

	@SerializedName("node")
	private Node node;

	public Node getNode(){
		return node;
	}

}
