/*
 * Top-level Gson model of a followers reply; data, then user, then edge_followed_by leads to the
 * page.
 */
package app.model.followers;

import com.google.gson.annotations.SerializedName;

public class FollowersResponse {

    @SerializedName("data")
    private FollowersUserWrapper data;

    @SerializedName("status")
    private String status;

    public FollowersUserWrapper getData() {
        return data;
    }
}
