/*
 * Wraps each API call in one method. Each method builds the URL and cookie header, runs the
 * request on the io scheduler and delivers results on the Android main thread to the
 * DisposableObserver the caller passes in. Replies used as raw JSON go through JsonObserver; typed
 * replies (followers, following, full detail, stories) use inline observers that forward onNext,
 * onError and onComplete unchanged. The cookie comes from one of three sources: the session id
 * alone, ApiConstants.getCookieHeader, or the WebView CookieManager.
 */
package app.util;

import android.app.Activity;
import android.webkit.CookieManager;

import app.model.followers.FollowersResponse;
import app.model.following.FollowingResponse;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import instagram.status.hd.images.video.downloader.model.detail.FullDetailModel;
import instagram.status.hd.images.video.downloader.model.story.SingleUserStoryModel;

public class ApiRepository {


    /**
     * Created lazily on the first getInstance call and shared by all later callers.
     */
    private static ApiRepository instance;
    /**
     * Overwritten on every getInstance call, so it holds the activity of the most recent caller.
     */
    private static Activity activity;

    public static ApiRepository getInstance(Activity activity) {
        if (instance == null) {
            instance = new ApiRepository();
        }
        ApiRepository.activity =  activity;
        return instance;
    }

    /**
     * Requests whatever URL the caller gives with only the session cookie, and hands the reply to
     * downstream as a JsonObject through JsonObserver.
     */
    public void fetchLoginStatus(DisposableObserver downstream, String url) {
        ApiClient.instance.getApi()
                .callResult(url, "sessionid=" + AppPreferences.getInstance().preferences.getString("session_id", ""), ApiConstants.userAgent)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonObserver(this, downstream));

    }

    /**
     * Queries the GraphQL endpoint with the followers query hash and the user id, using the full
     * cookie header from ApiConstants. Each FollowersResponse is passed to downstream as is. No
     * cursor argument is taken here.
     */
    public void fetchFollowers(DisposableObserver downstream,  String userID) {
        ApiClient.instance.getApi()
                .getUserFollowers(
                        "https://www.instagram.com/graphql/query/", ApiConstants.getCookieHeader(),ApiConstants.userAgent,userID,ApiConstants.followersQueryHash)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FollowersResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(FollowersResponse response) {
                        downstream.onNext(response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        downstream.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        downstream.onComplete();
                    }
                });
    }


    /**
     * Same as fetchFollowers but with the following query hash, and each FollowingResponse is
     * passed to downstream.
     */
    public void fetchFollowing(DisposableObserver downstream, String userID) {
        ApiClient.instance.getApi()
                .getFollowingUser(
                        "https://www.instagram.com/graphql/query/", ApiConstants.getCookieHeader(),ApiConstants.userAgent,userID,ApiConstants.followingQueryHash)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FollowingResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(FollowingResponse response) {
                        downstream.onNext(response);
                    }

                    @Override
                    public void onError(Throwable error) {
                        downstream.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        downstream.onComplete();
                    }
                });
    }


    /**
     * The user id and max_id cursor are concatenated into the URL unencoded, and a null maxId
     * becomes the text null. Example: userId 42 and maxId abc give a URL ending in
     * users/42/full_detail_info?max_id=abc. Only the session cookie is sent.
     */
    public void fetchFullDetail(DisposableObserver downstream, String userId, String maxId) {

        String url = "https://i.instagram.com/api/v1/users/" + userId + "/full_detail_info?max_id=" + maxId;
        ApiClient.instance.getApi()
                .getFullDetailInfoApi(
                        url, "sessionid=" + AppPreferences.getInstance().preferences.getString("session_id", ""),ApiConstants.userAgent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FullDetailModel>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(FullDetailModel fullDetailModel) {
                        downstream.onNext(fullDetailModel);
                    }

                    @Override
                    public void onError(Throwable error) {
                        downstream.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        downstream.onComplete();
                    }
                });
    }

    /**
     * The reelId argument is appended after "reel_ids=" as it is.
     */
    public void fetchStories(DisposableObserver downstream, String reelId) {
        // Sends the reels_media request with the full cookie header and forwards each
        // SingleUserStoryModel to downstream.
        ApiClient.instance.getApi()
                .getSingleUserStoriesApi(
                        ApiConstants.reelsMediaUrl +
                                reelId, ApiConstants.getCookieHeader(), ApiConstants.userAgent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SingleUserStoryModel>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(SingleUserStoryModel singleUserStoryModel) {
                        downstream.onNext(singleUserStoryModel);
                    }

                    @Override
                    public void onError(Throwable error) {
                        downstream.onError(error);
                    }

                    @Override
                    public void onComplete() {
                        downstream.onComplete();
                    }
                });
    }

    /**
     * The username is used as the query value unencoded.
     */
    public void fetchProfile(DisposableObserver downstream, String username) {
        // Requests web_profile_info with only the session cookie; the reply reaches downstream as
        // a JsonObject through JsonObserver, so the caller parses the profile itself.
        ApiClient.instance.getApi()
                .callResult("https://i.instagram.com/api/v1/" + "users/web_profile_info/?username=" + username, "sessionid=" + AppPreferences.getInstance().preferences.getString("session_id", ""), ApiConstants.userAgent)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonObserver(this, downstream));

    }

    /**
     * Unlike the other calls, this takes its cookie from the WebView CookieManager for the site
     * root rather than from stored preferences, so it depends on the in-app browser's cookies.
     * Besides the search text, it passes the blended context, a fixed numeric value and true.
     */
    public void searchUsers(DisposableObserver downstream, String searchText) {
        ApiClient.instance.getApi()
                .getSearchUserWebResult(
                        ApiConstants.topSearchUrl, CookieManager.getInstance().getCookie("https://www.instagram.com/"), ApiConstants.userAgent, "blended",
                        searchText, 0.3512311409837514, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonObserver(this, downstream));
    }

}
