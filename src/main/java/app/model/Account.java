package app.model;

/**
 * One saved login, stored as JSON in the pref "CookiesArray"; the field names are the JSON keys.
 */
public class Account {
    public String userId;
    public String sessionId;
    public String csrfToken;
    public String cookies;
    public String username;
    public String profileImageUrl;
    public String profileImageUrlHd;
    public int followerCount;
}
