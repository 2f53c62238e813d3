/*
 * Gson model for the data object of a followers reply, holding its user key.
 */
package app.model.followers;

import com.google.gson.annotations.SerializedName;

public class FollowersUserWrapper {

    @SerializedName("user")
    private FollowedByWrapper user;

    public FollowedByWrapper getUser() {
        return user;
    }
}
