/*
 * Gson model for the paging state of a followers page: whether another page exists and the cursor
 * where this page ended.
 */
package app.model.followers;

import com.google.gson.annotations.SerializedName;

public class FollowersPageInfo {

    @SerializedName("has_next_page")
    private boolean hasNextPage;

    @SerializedName("end_cursor")
    private String endCursor;

    public String getEndCursor() {
        return endCursor;
    }

    public boolean hasNextPage() {
        return hasNextPage;
    }
}
