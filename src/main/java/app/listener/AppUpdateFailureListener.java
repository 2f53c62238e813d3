/*
 * Failure callback for a Play services task that only prints the exception's stack trace; the
 * activity passed to the constructor is not kept.
 */
package app.listener;

import com.google.android.gms.tasks.OnFailureListener;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public class AppUpdateFailureListener implements OnFailureListener {

    public AppUpdateFailureListener(MainActivity activity) {
    }

    @Override
    public void onFailure(Exception e) {
        e.printStackTrace();
    }
}
