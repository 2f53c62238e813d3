/*
 * Shared request settings for the API calls: the user-agent header, endpoint URLs, the GraphQL
 * query hashes for the followers and following queries, and a builder for the cookie header.
 */
package app.util;

public class ApiConstants {


    public static String userAgent = "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+";
    public static String feedReelsTrayUrl = "https://i.instagram.com/api/v1/" + "feed/reels_tray/";
    public static String topSearchUrl = "https://www.instagram.com/web/search/topsearch";


    public static String followersQueryHash = "5aefa9893005572d237da5068082d8d5";

    public static String followingQueryHash = "3dec7e2c57367ef3da3d987d89f9dbc8";

    public static String reelsMediaUrl = "https://i.instagram.com/api/v1/" + "feed/reels_media/?reel_ids=";

    /**
     * Builds the cookie from the stored user_id and session_id preferences; a missing preference
     * gives an empty value rather than dropping the pair.
     */
    public static String getCookieHeader() {
        return "ds_user_id=" + AppPreferences.getInstance().preferences.getString("user_id", "") + "; sessionid=" + AppPreferences.getInstance().preferences.getString("session_id", "");
    }
}
