/*
 * Gson TypeToken subclass whose captured type is PostDownloadResponseModel, used when
 * deserialising that response.
 */
package app.ui.handlers;

import com.google.gson.reflect.TypeToken;

import instagram.status.hd.images.video.downloader.model.story.PostDownloadResponseModel;

public class PostDownloadTypeToken extends TypeToken<PostDownloadResponseModel> {

    public PostDownloadTypeToken(Object callback) {
    }
}
