package instagram.status.hd.images.video.downloader.model.graph;

import com.google.gson.annotations.SerializedName;

/**
 * The post itself; a carousel lists its media under edge_sidecar_to_children.
 */
public class ShortcodeMedia extends Node {

	@SerializedName("edge_sidecar_to_children")
	private EdgeSidecarToChildren edgeSidecarToChildren;

	public EdgeSidecarToChildren getEdgeSidecarToChildren(){
		return edgeSidecarToChildren;
	}
}
