/*
 * Gson model of one user entry: picture URL, names, byline, privacy and verification flags,
 * numeric id, follower counts and a nested friendship status. Only the full name, id, picture URL,
 * username and private flag have getters.
 */
package app.model2;

import com.google.gson.annotations.SerializedName;

public class UserProfile {

    @SerializedName("profile_pic_url")
    private String profilePicUrl;

    @SerializedName("full_name")
    private String fullName;

    @SerializedName("is_private")
    private boolean isPrivate;

    @SerializedName("is_verified")
    private boolean isVerified;

    @SerializedName("username")
    private String username;

    @SerializedName("byline")
    private String byline;

    /**
     * Boxed Long, so it stays null when the pk key is missing, while the int and boolean fields
     * fall back to 0 or false.
     */
    @SerializedName("pk")
    private Long pk;

    @SerializedName("friendship_status")
    private FriendshipStatus friendshipStatus;

    @SerializedName("follower_count")
    private int followerCount;

    @SerializedName("has_anonymous_profile_picture")
    private boolean hasAnonymousProfilePicture;

    @SerializedName("mutual_followers_count")
    private int mutualFollowersCount;

    public String getFullName() {
        return fullName;
    }

    public Long getPk() {
        return pk;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getUsername() {
        return username;
    }

    public boolean isPrivate() {
        return isPrivate;
    }
}
