// Stand-in for the Google Mobile Ads SDK (play-services-ads): a failed load. The stand-in's loads
// all end with no fill, posted on the main looper, so no ad is ever shown.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message, String domain, AdError cause) {
        super(code, message, domain);
    }

    /** Answers a load request with no fill, later on the main thread, as the SDK would. */
    public static void postNoFill(Consumer<LoadAdError> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.accept(
                new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", "com.google.android.gms.ads", null)));
    }
}
