/*
 * Run on a worker thread, it posts a scroll to the handler, so fullScroll runs on the handler's
 * thread and moves the selected strip to its right end.
 */
package app.collage.picker.tasks;

import android.os.Handler;
import android.view.View;

import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

public class ScrollToEndRunnable implements Runnable {
    public final PickImageActivity activity;
    public final Handler handler;

    public ScrollToEndRunnable(PickImageActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                activity.selectedScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        });
    }
}
