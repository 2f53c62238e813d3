/*
 * Shows the stored user's followers as a paged list that loads more as the user scrolls.
 * loadFollowers builds a JSON query and passes it, with followersObserver, to
 * ApiRepository.fetchFollowers. The observer adds each page's edges to the followers list that the
 * adapter displays, then advances pageIndex and endCursor for the next query. The scroll listener
 * asks for the next page once the last row is on screen and hasNextPage is set. Pull-to-refresh is
 * handed to FollowersRefreshListener. The first load runs at the end of onCreate, because the
 * observer updates views that must already be found by then.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.FollowingUserAdapter;
import app.listener.FollowersRefreshListener;
import app.model.followers.FollowersResponse;
import app.util.ApiRepository;
import app.util.AppPreferences;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.model.followers.EdgesItem;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import org.json.JSONObject;

public class FollowersListActivity extends AppCompatActivity {
    /**
     * These three scroll metrics are written only in onScrolled during a downward scroll, and are
     * read there to decide on the next load.
     */
    public int totalCount;
    public int visibleCount;
    public int firstVisiblePosition;
    /**
     * This list is given to the adapter. The observer only clears it and adds to it and never
     * reassigns the field.
     */
    public ArrayList<EdgesItem> followers = new ArrayList<>();
    /**
     * Sent as "after" only when pageIndex is above 0. It is overwritten only when a response
     * reports another page.
     */
    public String endCursor = "";
    /**
     * Counts the non-empty pages received so far. While it is 0, the next non-empty response
     * replaces the list rather than adding to it.
     */
    public int pageIndex = 0;
    public boolean hasNextPage = false;
    public TextView noResultText;
    public FollowingUserAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView backButton;
    public SwipeRefreshLayout swipeRefresh;
    public ProgressBar loadingBar;
    public ApiRepository apiClient;

    /**
     * Every request in loadFollowers passes this same observer instance, so all pages arrive
     * through these three callbacks.
     */
    public DisposableObserver<FollowersResponse> followersObserver = new DisposableObserver<FollowersResponse>()
    {
        @Override
        public void onComplete() {
            loadingBar.setVisibility(View.GONE);
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void onNext(FollowersResponse response) {
            swipeRefresh.setRefreshing(false);
            loadingBar.setVisibility(View.GONE);
            try {
                if (response != null) {
                    // Example: the first response holds 24 edges and reports a next page. The list
                    // is cleared and filled with those 24, pageIndex becomes 1 and the cursor is
                    // stored. The next query then asks for 12 after that cursor.
                    if (response.getData().getUser().getFollowers().getEdges().size() > 0) {
                        noResultText.setVisibility(View.GONE);
                        if (pageIndex == 0) {
                            followers.clear();
                        }
                        followers.addAll(response.getData().getUser().getFollowers().getEdges());

                        pageIndex++;
                        // hasNextPage doubles as the scroll guard: it is cleared before each
                        // scroll-triggered request and set again here (or offline in loadFollowers).
                        hasNextPage = response.getData().getUser().getFollowers().getPageInfo().hasNextPage();
                        if (hasNextPage) {
                            // Concatenating with "" turns the cursor into a String before it is
                            // stored.
                            endCursor = response.getData().getUser().getFollowers().getPageInfo().getEndCursor() + "";
                        }
                    } else {
                        // An empty page stops further scroll loads. The no-result text appears
                        // only if nothing has been loaded yet.
                        hasNextPage = false;
                        if (pageIndex == 0) {
                            noResultText.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Runs for a null response as well, in which case the list is unchanged.
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            // After a scroll-triggered request, hasNextPage is still false at this point, so an
            // error means further scrolling does not ask again.
            swipeRefresh.setRefreshing(false);
            loadingBar.setVisibility(View.GONE);
            e.printStackTrace();
        }
    };

    /**
     * Builds the query for the next page: page 0 asks for 24 items with no cursor, and later pages
     * ask for 12 after endCursor. With no stored id, "" is sent. Offline, a toast is shown and no
     * request is made.
     */
    public final void loadFollowers() {
        // Exceptions from building the JSON or from the repository call are only printed, and the
        // loading indicators are left as they are.
        try {
            if (MediaUtils.isNetworkConnected(this)) {
                // apiClient is assigned in onCreate before the first call. While it is null, the
                // online branch does nothing at all.
                if (apiClient != null) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("id", AppPreferences.getInstance().preferences.getString("user_id", ""));
                    jsonObject.put("include_reel", false);
                    jsonObject.put("fetch_mutual", true);
                    jsonObject.put("first", pageIndex == 0 ? 24 : 12);
                    if (pageIndex > 0) {
                        jsonObject.put("after", endCursor);
                    }
                    apiClient.fetchFollowers(followersObserver, jsonObject.toString());
                }
            } else {
                MediaUtils.showToast(FollowersListActivity.this, getResources().getString(R.string.no_internet_connection));
                // No request means no callback: clear the spinner and bar here, and let a later
                // scroll ask again (only a scroll loads with pageIndex above 0).
                swipeRefresh.setRefreshing(false);
                loadingBar.setVisibility(View.GONE);
                // Example: offline at pageIndex 0, this sets false and scrolling will not retry.
                // Offline at pageIndex 2, it sets true, so the next scroll to the bottom tries
                // again.
                hasNextPage = pageIndex > 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Night mode is applied before setContentView so that the inflated views pick it up.
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_followers_list);
        // Must be assigned before loadFollowers runs at the end of this method, or that call makes
        // no request.
        apiClient = ApiRepository.getInstance(this);
        noResultText = findViewById(R.id.tv_NoResult);
        recyclerView = findViewById(R.id.rvFollowers);
        swipeRefresh = findViewById(R.id.swiperefresh);
        loadingBar = findViewById(R.id.pr_loading_bar);
        TextView titleText = findViewById(R.id.tvTitle);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // The spinner is shown before the first load and is cleared by the observer callbacks
        // (offline, by loadFollowers).
        swipeRefresh.setRefreshing(true);
        // Refresh gestures are handled by FollowersRefreshListener, which is given this activity.
        swipeRefresh.setOnRefreshListener(new FollowersRefreshListener(this));

        adapter = new FollowingUserAdapter(this, followers, new FollowingUserAdapter.FollowingActionListener() {
            @Override
            public void onFollowClicked(int position, View view) {
                adapter.users.get(position).getNode().getId();
            }

            @Override
            public void onItemClicked(int position, View view) {
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Turning nested scrolling off makes the list scroll on its own, and the load-more check
        // below depends on its onScrolled events.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0)
                {
                    // This condition will succeed only when
                    // we are scrolling down.
                    visibleCount = layoutManager
                            .getChildCount();
                    totalCount = layoutManager
                            .getItemCount();
                    firstVisiblePosition = layoutManager
                            .findFirstVisibleItemPosition();
                    if (hasNextPage) {
                        // Example: 10 rows on screen, the first visible at position 14, and 24
                        // items in total. Since 10 + 14 >= 24, the next page is requested.
                        if ((visibleCount + firstVisiblePosition)
                                >= totalCount) {
                            // The flag is cleared before the request so that further onScrolled
                            // events cannot start a second request before the response arrives.
                            hasNextPage = false;
                            loadingBar.setVisibility(View.VISIBLE);
                            loadFollowers();
                        }
                    }

                }
            }
        });

        loadFollowers();
    }

}
