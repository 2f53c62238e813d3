/*
 * Gson model for the data object of a following reply, holding its user key.
 */
package app.model.following;

import com.google.gson.annotations.SerializedName;

public class FollowingUserWrapper {

    @SerializedName("user")
    private EdgeFollowWrapper user;

    public EdgeFollowWrapper getUser() {
        return user;
    }
}
