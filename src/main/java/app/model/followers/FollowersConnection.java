/*
 * Gson model for one page of followers, read from the edges, page_info and count keys of the
 * reply's edge_followed_by object.
 */
package app.model.followers;

import com.google.gson.annotations.SerializedName;

import instagram.status.hd.images.video.downloader.model.followers.EdgesItem;

import java.util.List;

public class FollowersConnection {

    @SerializedName("edges")
    private List<EdgesItem> edges;

    /**
     * Gson leaves this null when the reply has no page_info key, so check it before reading the
     * cursor.
     */
    @SerializedName("page_info")
    private FollowersPageInfo pageInfo;

    @SerializedName("count")
    private int count;

    public List<EdgesItem> getEdges() {
        return edges;
    }

    public FollowersPageInfo getPageInfo() {
        return pageInfo;
    }
}
