/*
 * Builds follower statistics for the logged-in account by chaining network loads through RxJava
 * observers. statsObserver shows profile counts and new or lost followers. Its onComplete starts
 * the paged followers load, and that load's last page starts the paged following load. Both paged
 * loads share one cursor, one page counter and one has-next flag, which are reset between them.
 * Followers are split by whether the viewer follows them, following by whether they follow the
 * viewer, and counts with percentages are shown. A successful login result first fetches full user
 * details, stores them in preferences and saved accounts, then starts the same chain.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.listener.FollowBackClickListener;
import app.listener.FollowsMeBackClickListener;
import app.listener.NotFollowBackClickListener;
import app.listener.NotFollowingMeClickListener;
import app.listener.StatisticsBackClickListener;
import app.listener.StatisticsFollowersClickListener;
import app.listener.StatisticsLoginClickListener;
import app.model.Account;
import app.model.followers.FollowersResponse;
import app.model.following.FollowingResponse;
import app.util.ApiRepository;
import app.util.AppPreferences;
import app.util.MediaUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import de.hdodenhof.circleimageview.CircleImageView;

import app.storage.SharedPrefs;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.model.detail.FullDetailModel;
import instagram.status.hd.images.video.downloader.model.followers.EdgesItem;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class StatisticsActivity extends AppCompatActivity {
    public ImageView backButton;
    public TextView titleText, fullNameText, bioText, totalFollowersText, newFollowersText, lostFollowersText,
            likesText, postsText, commentsText, followersIFollowCount, followersDontFollowCount,
            followersIFollowPercentage, followersDontFollowPercentage, followingIFollowCount,
            followingIFollowPercentage, followingDontFollowCount, followingDontFollowPercentage,
            loginButton;
    public LinearLayout mainLayout, totalFollowersLayout, followersDetailsLayout,
            followersIFollowBackLayout, followersDontFollowBackLayout, followingDetailsLayout,
            followingIFollowBackLayout, followingDontFollowBackLayout;
    public ProgressBar loadingProgress;
    public ApiRepository apiClient;
    public CircleImageView profileImage;
    public static final int DEFAULT_PAGE = 0;
    /**
     * One set of paging state (cursor, page counter, has-next flag) serves both the followers and
     * the following loads, so the two loads must not run at the same time.
     */
    public String paginationCursor = "";
    public int loadedPageCount = DEFAULT_PAGE;
    public boolean hasNextPage = false;
    /**
     * Raw pages accumulate in followersList and followingList, and the onComplete handlers sort
     * them into the FollowedBack and NotFollowedBack lists.
     */
    public ArrayList<EdgesItem> followersList = new ArrayList<>();
    public ArrayList<EdgesItem> followersFollowedBack = new ArrayList<>();
    public ArrayList<EdgesItem> followersNotFollowedBack = new ArrayList<>();
    public ArrayList<EdgesItem> followingList = new ArrayList<>();
    public ArrayList<EdgesItem> followingFollowedBack = new ArrayList<>();
    public ArrayList<EdgesItem> followingNotFollowedBack = new ArrayList<>();

    // Stores the logged-in user's details after login, then loads the profile
    public DisposableObserver<FullDetailModel> profileDetailObserver = new DisposableObserver<FullDetailModel>() {
        @Override
        public void onNext(FullDetailModel fullDetailModel) {

            try {
                AppPreferences appPreferences = AppPreferences.getInstance();
                // A fresh editor is made and applied for each key, so every value is stored
                // separately.
                SharedPrefs.Editor editor = appPreferences.preferences.new Editor();
                editor.putString("Fullname", fullDetailModel.getData().getUser().getFullName());
                editor.apply();
                editor = appPreferences.preferences.new Editor();
                editor.putString("Username", fullDetailModel.getData().getUser().getUsername());
                editor.apply();
                editor = appPreferences.preferences.new Editor();
                editor.putString("ProfileImageUrlHD", fullDetailModel.getData().getUser().getHdProfilePicInfo().getUrl());
                editor.apply();
                editor = appPreferences.preferences.new Editor();
                editor.putString("ProfileImageUrl", fullDetailModel.getData().getUser().getProfilePicUrl());
                editor.apply();

                // Only the first saved account whose userId matches the fetched numeric id, as a
                // string, is updated. With no match, the list is written back unchanged.
                List<Account> existingAccounts = AppPreferences.getInstance().getCookies();
                for (int index = 0; index < existingAccounts.size(); index++) {
                    if (!existingAccounts.get(index).userId.equals(String.valueOf(fullDetailModel.getData().getUser().getId())))
                        continue;

                    existingAccounts.get(index).username = fullDetailModel.getData().getUser().getUsername();
                    existingAccounts.get(index).profileImageUrlHd = fullDetailModel.getData().getUser().getHdProfilePicInfo().getUrl();
                    existingAccounts.get(index).profileImageUrl = fullDetailModel.getData().getUser().getProfilePicUrl();
                    break;
                }
                AppPreferences.getInstance().putCookies(existingAccounts);

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            loadProfile();
        }
    };
    public DisposableObserver<FollowersResponse> followersObserver = new DisposableObserver<FollowersResponse>() {
        @Override
        public void onNext(FollowersResponse value) {
            // Only a parsed page sets it again, so a page that fails to parse ends the paging.
            hasNextPage = false;
            if (value != null) {
                try {
                    if (value.getData().getUser().getFollowers().getEdges().size() > 0) {
                        // A page counter of 0 marks the first page of a run, so old results are
                        // cleared before appending and a repeated run does not keep stale entries.
                        if (loadedPageCount == 0) {
                            followersList.clear();
                        }
                        followersList.addAll(value.getData().getUser().getFollowers().getEdges());
                        loadedPageCount++;
                        hasNextPage = value.getData().getUser().getFollowers().getPageInfo().hasNextPage();
                        if (hasNextPage) {
                            // The cursor is kept only when another page exists, and
                            // loadMutualFollowers sends it as "after" for the next request.
                            paginationCursor = "" + value.getData().getUser().getFollowers().getPageInfo().getEndCursor();
                        }
                    } else {
                        hasNextPage = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            loadingProgress.setVisibility(View.GONE);
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            // Each page arrives through onNext and then onComplete, which either requests the next
            // page or, after the last page, classifies the whole accumulated list.
            if (hasNextPage) {
                loadMutualFollowers(StatisticsActivity.this);
            } else {
                try {
                    for (int index = 0; index < followersList.size(); index++) {
                        // Followers the viewer has a pending request to are counted as followed
                        // back, together with those the viewer already follows.
                        if (followersList.get(index).getNode().isFollowedByViewer() || followersList.get(index).getNode().isRequestedByViewer()) {
                            // You follow this follower
                            followersFollowedBack.add(followersList.get(index));
                        } else {
                            // You do not follow this follower
                            followersNotFollowedBack.add(followersList.get(index));
                        }
                    }
                    followersDontFollowCount.setText(String.valueOf(followersNotFollowedBack.size()));
                    // Math.max(1, ...) makes an empty list give 0/1 = 0.0 instead of dividing by
                    // zero. Example: 3 of 8 followers not followed back gives 300/8 = 37.5, shown
                    // as "37.5% of total followers".
                    float notFollowingPercentage = (float) (followersNotFollowedBack.size() * 100) / Math.max(1, followersList.size());
                    followersDontFollowPercentage.setText(String.format(Locale.ENGLISH, "%.1f", notFollowingPercentage) + "% of total followers");

                    followersIFollowCount.setText(String.valueOf(followersFollowedBack.size()));
                    double followingPercentage = followersFollowedBack.size() * 100.0f / Math.max(1, followersList.size());
                    followersIFollowPercentage.setText(String.format(Locale.ENGLISH, "%.1f", followingPercentage) + "% of total followers");

                    loadingProgress.setVisibility(View.GONE);
                    followersDetailsLayout.setVisibility(View.VISIBLE);

                    // Reset pagination values
                    paginationCursor = "";
                    // loadFollowing reads the same paging fields. Without this reset its first
                    // request would send the followers cursor as "after", ask for 12 instead of
                    // 24, and skip clearing followingList.
                    loadedPageCount = DEFAULT_PAGE;
                    hasNextPage = false;

                    loadFollowing();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public DisposableObserver<FollowingResponse> followingObserver = new DisposableObserver<FollowingResponse>() {
        @Override
        public void onNext(FollowingResponse value) {
            hasNextPage = false;
            if (value != null) {
                try {
                    if (value.getData().getUser().getFollowing().getEdges().size() > 0) {
                        if (loadedPageCount == 0) {
                            followingList.clear();
                        }
                        followingList.addAll(value.getData().getUser().getFollowing().getEdges());
                        loadedPageCount++;
                        hasNextPage = value.getData().getUser().getFollowing().getPageInfo().hasNextPage();
                        if (hasNextPage) {
                            paginationCursor = "" + value.getData().getUser().getFollowing().getPageInfo().getEndCursor();
                        }
                    } else {
                        hasNextPage = false;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            loadingProgress.setVisibility(View.GONE);
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            // Following pages repeat until the has-next flag is false, using the same page-size
            // and cursor rules as the followers load.
            if (hasNextPage) {
                loadFollowing();
            } else {
                try {
                    for (int index = 0; index < followingList.size(); index++) {
                        // This split uses whether the account follows the viewer, unlike the
                        // followers split, which uses whether the viewer follows or requested
                        // them.
                        if (followingList.get(index).getNode().isFollowsViewer()) {
                            // User follows you
                            followingFollowedBack.add(followingList.get(index));
                        } else {
                            // User not follows you
                            followingNotFollowedBack.add(followingList.get(index));
                        }
                    }
                    followingDontFollowCount.setText(String.valueOf(followingNotFollowedBack.size()));
                    // Same zero-safe percentage. Example: 5 of 20 accounts not following back
                    // gives 500/20 = 25.0, shown as "25.0% of total following".
                    float notFollowingPercentage = (float) (followingNotFollowedBack.size() * 100) / Math.max(1, followingList.size());
                    followingDontFollowPercentage.setText(String.format(Locale.ENGLISH, "%.1f", notFollowingPercentage) + "% of total following");

                    followingIFollowCount.setText(String.valueOf(followingFollowedBack.size()));
                    double followingPercentage = followingFollowedBack.size() * 100.0f / Math.max(1, followingList.size());
                    followingIFollowPercentage.setText(String.format(Locale.ENGLISH, "%.1f", followingPercentage) + "% of total following");

                    loadingProgress.setVisibility(View.GONE);
                    followingDetailsLayout.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
    public DisposableObserver<JsonObject> statsObserver = new DisposableObserver<JsonObject>() {
        @Override
        public void onNext(JsonObject value) {
            try {
                JsonObject userJson = value.getAsJsonObject("data").getAsJsonObject("user");

                // Compare with the follower count stored on the previous visit
                int storedTotal = AppPreferences.getInstance().getInt("TotalFollowers");
                // Difference between the current follower count and the count saved on the
                // previous visit, which is overwritten just below.
                int newFollowers = userJson.getAsJsonObject("edge_followed_by").get("count").getAsInt() - storedTotal;
                // Example: saved 100, now 110 gives 10 new and 0 lost. Saved 100, now 95 gives -5,
                // so new shows 0 and lost shows 5. A gain is shown only when it is smaller than
                // the saved total.
                newFollowersText.setText(newFollowers > 0 && newFollowers < storedTotal ? "" + newFollowers : "0");
                lostFollowersText.setText(newFollowers < 0 ? ""+Math.abs(newFollowers): "0");
                AppPreferences.getInstance().putInt("TotalFollowers", userJson.getAsJsonObject("edge_followed_by").get("count").getAsInt());
                totalFollowersText.setText("" + userJson.getAsJsonObject("edge_followed_by").get("count").getAsInt());

                fullNameText.setText(userJson.get("full_name").getAsString());
                // A JSON null biography, or an empty one, hides the bio view instead of showing
                // blank text.
                if (!userJson.get("biography").isJsonNull() && userJson.get("biography").getAsString().length() > 0) {
                    bioText.setText(userJson.get("biography").getAsString());
                } else {
                    bioText.setVisibility(View.GONE);
                }

                mainLayout.setVisibility(View.VISIBLE);

                Glide.with(StatisticsActivity.this).load(userJson.get("profile_pic_url_hd").getAsString()).into(profileImage);

                postsText.setText("" + userJson.getAsJsonObject("edge_owner_to_timeline_media").get("count").getAsInt());

                JsonArray mediaEdgesArray = userJson.getAsJsonObject("edge_owner_to_timeline_media").getAsJsonArray("edges");
                // Likes and comments are summed only over the media edges in this single response.
                // With no edges both views keep their previous text.
                if (mediaEdgesArray != null && mediaEdgesArray.size() > 0) {
                    int likesCount = 0;
                    int commentsCount = 0;
                    for (int index = 0; index < mediaEdgesArray.size(); index++) {
                        JsonObject mediaObject = mediaEdgesArray.get(index).getAsJsonObject().getAsJsonObject("node");
                        likesCount = likesCount + mediaObject.getAsJsonObject("edge_liked_by").get("count").getAsInt();
                        commentsCount = commentsCount + mediaObject.getAsJsonObject("edge_media_to_comment").get("count").getAsInt();
                    }
                    // This local flag shadows the paging field and only chooses whether a "+" is
                    // appended. If page_info is missing, it stays false and the totals are shown
                    // without "+".
                    boolean hasNextPage = false;
                    try {
                        hasNextPage = userJson.getAsJsonObject("edge_owner_to_timeline_media").getAsJsonObject("page_info").get("has_next_page").getAsBoolean();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A trailing "+" marks totals that only cover the first page of posts
                    likesText.setText(!hasNextPage ? "" + likesCount : likesCount + "+");
                    commentsText.setText(!hasNextPage ? "" + commentsCount : commentsCount + "+");
                }

                List<Account> existingAccounts = AppPreferences.getInstance().getCookies();
                for (int index = 0; index < existingAccounts.size(); index++) {
                    if (!existingAccounts.get(index).userId.equals(userJson.get("id").getAsString())) continue;
                    // Only the follower count of the matching saved account changes here.
                    existingAccounts.get(index).followerCount = userJson.getAsJsonObject("edge_followed_by").get("count").getAsInt();
                    break;
                }
                AppPreferences.getInstance().putCookies(existingAccounts);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
        }

        @Override
        public void onComplete() {
            // onComplete also follows an onNext that failed and logged an exception, so the
            // followers load starts even when the stats could not be shown.
            loadMutualFollowers(StatisticsActivity.this);
        }
    };

    /**
     * Uses the username stored in preferences. Offline it only shows a toast, and with no
     * apiClient it does nothing, so the chain never starts.
     */
    public final void loadProfile() {
        try {
            if (MediaUtils.isNetworkConnected(this)) {
                if (apiClient != null) {
                    String userName = AppPreferences.getInstance().preferences.getString("Username", "");
                    apiClient.fetchProfile(statsObserver, userName);
                }
            } else {
                MediaUtils.showToast(StatisticsActivity.this, getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, and reads its paging state from the given activity. The first page asks for 24
     * entries. Later pages ask for 12 and pass the saved cursor. Example: after one page the
     * counter is 1, so "first" is 12 and "after" is the stored end cursor.
     */
    public static void loadMutualFollowers(StatisticsActivity activity) {
        try {
            if (MediaUtils.isNetworkConnected(activity)) {
                activity.loadingProgress.setVisibility(View.VISIBLE);
                if (activity.apiClient != null) {
                    JSONObject params = new JSONObject();
                    params.put("id", AppPreferences.getInstance().preferences.getString("user_id", ""));
                    params.put("include_reel", false);
                    params.put("fetch_mutual", true);
                    // The page size and the "after" key both depend on the counter, which the
                    // followers onNext raises by one per non-empty page.
                    params.put("first", activity.loadedPageCount == 0 ? 24 : 12);
                    if (activity.loadedPageCount > 0) {
                        params.put("after", activity.paginationCursor);
                    }
                    // fetch_mutual is true here and false in loadFollowing, and the two requests
                    // go to different ApiRepository calls.
                    activity.apiClient.fetchFollowers(activity.followersObserver, params.toString());
                }
            } else {
                MediaUtils.showToast(activity, activity.getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void loadFollowing() {
        try {
            if (MediaUtils.isNetworkConnected(this)) {
                loadingProgress.setVisibility(View.VISIBLE);
                if (apiClient != null) {
                    JSONObject params = new JSONObject();
                    params.put("id", AppPreferences.getInstance().preferences.getString("user_id", ""));
                    params.put("include_reel", false);
                    params.put("fetch_mutual", false);
                    params.put("first", loadedPageCount == 0 ? 24 : 12);
                    if (loadedPageCount > 0) {
                        params.put("after", paginationCursor);
                    }
                    apiClient.fetchFollowing(followingObserver, params.toString());
                }
            } else {
                MediaUtils.showToast(StatisticsActivity.this, getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 with RESULT_OK is handled. RESULT_OK is passed on to this
        // activity's caller, and the details fetch for the stored user_id runs through
        // profileDetailObserver, whose onComplete calls loadProfile.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            loginButton.setVisibility(View.GONE);
            setResult(Activity.RESULT_OK);
            try {
                if (MediaUtils.isNetworkConnected(StatisticsActivity.this))
                    ApiRepository.getInstance(StatisticsActivity.this).fetchFullDetail(profileDetailObserver, AppPreferences.getInstance().preferences.getString("user_id", ""), "");
                else
                    MediaUtils.showToast(StatisticsActivity.this, getResources().getString(R.string.no_internet_connection));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_statistics);
        // Set before the login check below, because loadProfile does nothing while apiClient is
        // null.
        apiClient = ApiRepository.getInstance(this);

        titleText = findViewById(R.id.tvTitle);
        titleText.setText("Statistics");
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new StatisticsBackClickListener(this));

        totalFollowersLayout = findViewById(R.id.layoutTotalFollowers);
        totalFollowersLayout.setOnClickListener(new StatisticsFollowersClickListener(this));

        loginButton = findViewById(R.id.loginBtn);
        loginButton.setOnClickListener(new StatisticsLoginClickListener(this));
        // A logged-in user starts the chain at once. Otherwise it waits for the login result
        // handled in onActivityResult.
        if (AppPreferences.getInstance().getBoolean("IsLogin")) {
            loginButton.setVisibility(View.GONE);
            loadProfile();
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }

        profileImage = findViewById(R.id.imImage);
        fullNameText = findViewById(R.id.userFullName);
        bioText = findViewById(R.id.userBio);
        mainLayout = findViewById(R.id.layoutMain);
        totalFollowersText = findViewById(R.id.tvTotalFollowers);
        newFollowersText = findViewById(R.id.tvNewFollowers);
        lostFollowersText = findViewById(R.id.tvLostFollowers);
        postsText = findViewById(R.id.tvPosts);
        likesText = findViewById(R.id.tvLikes);
        commentsText = findViewById(R.id.tvComments);

        followersDetailsLayout = findViewById(R.id.layoutFollowersDetails);
        followersIFollowCount = findViewById(R.id.tvFollowersIFollowCount);
        followersDontFollowCount = findViewById(R.id.tvFollowersIDontFollowCount);
        followersIFollowPercentage = findViewById(R.id.tvFollowersIFollowPercentage);
        followersDontFollowPercentage = findViewById(R.id.tvFollowersIDontFollowPercentage);
        loadingProgress = findViewById(R.id.progressFollowers);
        followersIFollowBackLayout = findViewById(R.id.layoutFollowersIFollowBack);
        followersIFollowBackLayout.setOnClickListener(new FollowBackClickListener(StatisticsActivity.this));
        followersDontFollowBackLayout = findViewById(R.id.layoutFollowersIDontFollowBack);
        followersDontFollowBackLayout.setOnClickListener(new NotFollowBackClickListener(StatisticsActivity.this));

        followingDetailsLayout = findViewById(R.id.layoutFollowingDetails);
        followingIFollowCount = findViewById(R.id.tvFollowingIFollowCount);
        followingIFollowPercentage = findViewById(R.id.tvFollowingIFollowPercentage);
        followingDontFollowCount = findViewById(R.id.tvFollowingIDontFollowCount);
        followingDontFollowPercentage = findViewById(R.id.tvFollowingIDontFollowPercentage);
        followingIFollowBackLayout = findViewById(R.id.layoutFollowingIFollowBack);
        followingIFollowBackLayout.setOnClickListener(new FollowsMeBackClickListener(StatisticsActivity.this));
        followingDontFollowBackLayout = findViewById(R.id.layoutFollowingIDontFollowBack);
        followingDontFollowBackLayout.setOnClickListener(new NotFollowingMeClickListener(StatisticsActivity.this));
    }
}
