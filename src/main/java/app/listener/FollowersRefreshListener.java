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
        FollowersListActivity act = activity;
        // Pull-to-refresh clears the paging fields (index 0, no next page, empty cursor) before
        // loadFollowers runs, so that call sees fresh paging state.
        act.pageIndex = 0;
        act.hasNextPage = false;
        act.endCursor = "";
        act.loadFollowers();
    }
}
