/*
 * Gson model for the user object in a followers reply, whose edge_followed_by key holds the
 * followers page.
 */
package app.model.followers;

import com.google.gson.annotations.SerializedName;

public class FollowedByWrapper {

    @SerializedName("edge_followed_by")
    private FollowersConnection edgeFollowedBy;

    public FollowersConnection getFollowers() {
        return edgeFollowedBy;
    }
}
