/*
 * Adapts an untyped API result stream to a caller's DisposableObserver. Each item is cast to a
 * Gson JsonObject and passed on, and errors and completion are forwarded unchanged.
 */
package app.util;

import com.google.gson.JsonObject;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class JsonObserver implements Observer<Object> {
    public final DisposableObserver downstream;

    public JsonObserver(ApiRepository apiRepository, DisposableObserver downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object jsonObject) {
        // The cast throws ClassCastException for an item of any other type.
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
