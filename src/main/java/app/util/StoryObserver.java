/*
 * Adapts an untyped result stream to a caller's DisposableObserver. Each item is cast to
 * StoryModel and passed on, and errors and completion are forwarded unchanged.
 */
package app.util;

import instagram.status.hd.images.video.downloader.model.story.StoryModel;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

public class StoryObserver implements Observer<Object> {

    public final DisposableObserver downstream;

    public StoryObserver(ApiRepository apiRepository, DisposableObserver downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
    }

    @Override
    public void onNext(Object storyModel) {
        // The cast throws ClassCastException for an item of any other type.
        this.downstream.onNext((StoryModel) storyModel);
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
