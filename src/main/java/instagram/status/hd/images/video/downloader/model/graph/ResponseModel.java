/*
 * Top-level Gson target for a graph response. Its only member is "graphql", which in turn holds
 * the shortcode media.
 */
package instagram.status.hd.images.video.downloader.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseModel implements Serializable {

	@SerializedName("graphql")
	private Graphql graphql;

	public Graphql getGraphql(){
		return graphql;
	}

}
