/*
 * Click handler that does nothing when clicked; the activity passed to the constructor is ignored.
 */
package app.listener;

import android.view.View;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public class NoOpClickListener implements View.OnClickListener {

    public NoOpClickListener(MainActivity activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
