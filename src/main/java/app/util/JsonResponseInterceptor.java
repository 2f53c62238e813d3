package app.util;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * Rewrites successful response bodies: it re-serializes the JSON, or replaces it with a login
 * marker.
 */
public final class JsonResponseInterceptor implements Interceptor {
    public final ApiClient apiClient;

    public JsonResponseInterceptor(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    @Override
    public final Response intercept(Chain chain) throws IOException {
        // Throws NullPointerException when the client is null.
        this.apiClient.getClass();
        Response response = null;
        try {
            response = chain.proceed(chain.request());
            // Non-200 responses pass through untouched, with their body unread.
            if (response.code() != 200) {
                return response;
            }
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            throw e;
        }
        String bodyString = null;
        MediaType contentType = response.body().contentType();
        try {
            // Reading the body consumes its stream. From here on, every path must return a
            // rebuilt body.
            bodyString = response.body().string();
            // A body containing the login redirect URL is replaced by {"should_login": true}, so
            // callers see JSON instead of a login page.
            if (bodyString.contains("https://www.instagram.com/accounts/login/?next=")) {
                return response.newBuilder().body(ResponseBody.create(contentType, new JSONObject("{\"should_login\": true}").toString())).build();
            }
            // Throws for bodies that are not a JSON object. The catch below then returns the body
            // text as it came.
            String json = new JSONObject(bodyString).toString();
            String copy = json + "";
            int chunkCount = copy.length() / 4050;
            // Walks the body in 4050-character chunks; the chunks are not used.
            for (int i = 0; i <= chunkCount; i++) {
                int next = i + 1;
                if (next * 4050 >= copy.length()) {
                    copy.substring(i * 4050);
                } else {
                    copy.substring(i * 4050, next * 4050);
                }
            }
            // Repackages the parsed JSON with the original content type, because the original body
            // has been consumed.
            return response.newBuilder().body(ResponseBody.create(contentType, json)).build();
        } catch (Exception e) {
            e.printStackTrace();
            if (bodyString == null) {
                return response;
            }
            return response.newBuilder().body(ResponseBody.create(contentType, bodyString)).build();
        }
    }
}
