package app.util;

import instagram.status.hd.images.video.downloader.utils.API;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit service of the app: OkHttp with JsonResponseInterceptor, Gson and RxJava 2.
 * Every call passes an absolute @Url, so the base URL only satisfies Retrofit.
 * While the system property "app.api.base" names a server (e.g. http://127.0.0.1:8080), every
 * request to the service's hosts goes to that server instead, with the same path and query
 * (read at each request, so a test can start its own server).
 */
public class ApiClient {
    public static final String BASE_URL_PROPERTY = "app.api.base";
    public static ApiClient instance = new ApiClient();

    private final API api;

    public ApiClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            HttpUrl base = HttpUrl.parse(System.getProperty(BASE_URL_PROPERTY, ""));
            String host = request.url().host();
            if (base != null && (host.equals("instagram.com") || host.endsWith(".instagram.com"))) {
                HttpUrl url = request.url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        });
        builder.addInterceptor(new JsonResponseInterceptor(this));
        api = new Retrofit.Builder()
                .baseUrl("https://i.instagram.com/api/v1/")
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(API.class);
    }

    public API getApi() {
        return api;
    }

    public API getService() {
        return api;
    }
}
