/*
 * Gson model for the user object in a following reply, whose edge_follow key holds the following
 * page.
 */
package app.model.following;

import com.google.gson.annotations.SerializedName;

public class EdgeFollowWrapper {

    @SerializedName("edge_follow")
    private FollowingConnection edgeFollow;

    public FollowingConnection getFollowing() {
        return edgeFollow;
    }
}
