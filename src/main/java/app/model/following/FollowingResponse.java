/*
 * Top-level Gson model of a following reply; data, then user, then edge_follow leads to the page.
 */
package app.model.following;

import com.google.gson.annotations.SerializedName;

public class FollowingResponse {

    @SerializedName("data")
    private FollowingUserWrapper data;

    @SerializedName("status")
    private String status;

    public FollowingUserWrapper getData() {
        return data;
    }
}
