/*
 * Gson TypeToken that captures ResponseModel as its generic type for use during deserialization.
 */
package app.ui.handlers;

import com.google.gson.reflect.TypeToken;

import instagram.status.hd.images.video.downloader.model.graph.ResponseModel;

public class ResponseModelTypeToken extends TypeToken<ResponseModel> {

     public ResponseModelTypeToken(Object callback) {
 super();
}
}
