/*
 * Restarts follower paging on swipe-to-refresh in FollowersListActivity. The page index, next-page
 * flag and end cursor are reset to first-page values before loadFollowers runs, so the reload
 * begins from the start.
 */
package app.listener;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import instagram.status.hd.images.video.downloader.activity.FollowersListActivity;

public final class FollowersRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final FollowersListActivity activity;

    public FollowersRefreshListener(FollowersListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh() {
        activity.pageIndex = 0;
        activity.hasNextPage = false;
        activity.endCursor = "";
        activity.loadFollowers();
    }
}
