/*
 * Retrofit service interface in which every method sends a GET to a full URL supplied at call time
 * through @Url, with the session cookie and user agent sent as headers. Each method returns an
 * RxJava Observable that emits the body converted to a model class, a Gson JsonObject or a plain
 * Object. The Retrofit instance therefore needs an RxJava call adapter and a converter able to
 * build these types. Retrofit appends the @Query parameters to the given URL.
 */
package instagram.status.hd.images.video.downloader.utils;

import com.google.gson.JsonObject;

import app.model.followers.FollowersResponse;
import app.model.following.FollowingResponse;

import instagram.status.hd.images.video.downloader.model.detail.FullDetailModel;
import instagram.status.hd.images.video.downloader.model.story.SingleUserStoryModel;
import instagram.status.hd.images.video.downloader.model.story.StoryModel;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface API {

    /**
     * sessionId is sent verbatim as the whole Cookie header, so it must already be in name=value
     * form.
     */
    @GET
    Observable<FullDetailModel> getFullDetailInfoApi(@Url String url, @Header("Cookie") String sessionId,
                                              @Header("User-Agent") String userAgent);


    /**
     * Returns the body as an untyped JsonObject, so looking up fields is left to the caller.
     */
    @GET
    Observable<JsonObject> callResult(@Url String url, @Header("Cookie") String sessionId,
                               @Header("User-Agent") String userAgent);


    @GET
    Observable<StoryModel> getStoriesApi(@Url String url, @Header("Cookie") String sessionId,
                                  @Header("User-Agent") String userAgent);

    @GET
    Observable<SingleUserStoryModel> getSingleUserStoriesApi(@Url String url, @Header("Cookie") String sessionId,
                                                      @Header("User-Agent") String userAgent);

    /**
     * Typed as Object, so the converter picks the runtime type; with Gson, JSON objects become
     * maps and arrays become lists rather than a model.
     */
    @GET
    Observable<Object> getSearchUserResult(@Url String url, @Header("Cookie") String sessionId,
                                    @Header("User-Agent") String userAgent,@Query("query")String query);

    /**
     * rank_token is a double, so Retrofit writes it with its string form, for example 0.5 becomes
     * rank_token=0.5, and include_reel is sent as true or false.
     */
    @GET
    Observable<JsonObject> getSearchUserWebResult(@Url String url, @Header("Cookie") String sessionId,
                                    @Header("User-Agent") String userAgent,
                                    @Query("context")String context,
                                    @Query("query")String query,
                                    @Query("rank_token")double rank_token,
                                    @Query("include_reel")boolean include_reel);

    /**
     * variables and query_hash are plain strings that Retrofit only URL-encodes, so callers must
     * pass them already formatted.
     */
    @GET
    Observable<FollowingResponse> getFollowingUser(@Url String url, @Header("Cookie") String sessionId,
                                            @Header("User-Agent") String userAgent,
                                            @Query("variables") String variables,
                                            @Query("query_hash") String query_hash);
    /**
     * Same request shape as getFollowingUser, but the body is converted to FollowersResponse.
     */
    @GET
    Observable<FollowersResponse> getUserFollowers(@Url String url, @Header("Cookie") String sessionId,
                                            @Header("User-Agent") String userAgent,
                                            @Query("variables") String variables,
                                            @Query("query_hash") String query_hash);
}
