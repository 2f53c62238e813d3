package app.util;

import com.google.gson.JsonObject;

/**
 * Forwards results to downstream. The disposable from onSubscribe is not kept.
 */
public class JsonObserver implements j.d.u<Object> {
    public final j.d.f0.c_2 downstream;

    public JsonObserver(ApiRepository apiRepository, j.d.f0.c_2 downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(j.d.a0.b disposable) {
    }

    @Override
    public void onNext(Object jsonObject) {
        // Throws ClassCastException if the upstream emits anything other than a JsonObject.
        this.downstream.onNext((JsonObject) jsonObject);
    }


    @Override
    public void onError(Throwable error) {
        this.downstream.onError(error);
    }

    @Override
    public void onComplete() {
        this.downstream.onComplete();
    }
}
