/*
 * Gson model for one page of followed accounts, read from the edges, page_info and count keys of
 * the reply's edge_follow object.
 */
package app.model.following;

import com.google.gson.annotations.SerializedName;

import instagram.status.hd.images.video.downloader.model.followers.EdgesItem;

import java.util.List;

public class FollowingConnection {

    @SerializedName("edges")
    private List<EdgesItem> edges;

    /**
     * Gson leaves this null when the reply has no page_info key, so check it before reading the
     * cursor.
     */
    @SerializedName("page_info")
    private FollowingPageInfo pageInfo;

    @SerializedName("count")
    private int count;

    public List<EdgesItem> getEdges() {
        return edges;
    }

    public FollowingPageInfo getPageInfo() {
        return pageInfo;
    }
}
