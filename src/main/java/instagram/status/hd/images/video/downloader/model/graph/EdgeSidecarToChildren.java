/*
 * Gson target for an "edges" array; getEdges returns the parsed list, or null when the key is
 * missing, so callers must check for null.
 */
package instagram.status.hd.images.video.downloader.model.graph;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EdgeSidecarToChildren implements Serializable{

	@SerializedName("edges")
	private List<Edge> edges;

	public List<Edge> getEdges(){
		return edges;
	}
}
