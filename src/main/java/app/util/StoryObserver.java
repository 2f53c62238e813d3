package app.util;

import instagram.status.hd.images.video.downloader.model.story.StoryModel;

/**
 * Forwards story results to downstream. The disposable from onSubscribe is not kept.
 */
public class StoryObserver implements j.d.u<Object> {

    public final j.d.f0.c_2 downstream;

    public StoryObserver(ApiRepository apiRepository, j.d.f0.c_2 downstream) {
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(j.d.a0.b disposable) {
    }

    @Override
    public void onNext(Object jsonObject) {
        // Throws ClassCastException if the upstream emits anything other than a StoryModel.
        this.downstream.onNext((StoryModel) jsonObject);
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
