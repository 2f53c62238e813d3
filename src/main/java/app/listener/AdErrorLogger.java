package app.listener;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

/**
 * Failure callback that only prints the stack trace. The activity argument is ignored.
 */
public class AdErrorLogger implements e.e.b.e.a.h.a {

    public AdErrorLogger(MainActivity activity) {
    }

    @Override
    public void a(Exception e) {
        e.printStackTrace();
    }
}
