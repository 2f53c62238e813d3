/*
 * Click handler in MainActivity that installs a downloaded flexible update through completeUpdate;
 * it does nothing while appUpdateManager is null.
 */
package app.listener;

import android.view.View;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public final class UpdateClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public UpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.appUpdateManager != null) {
            activity.appUpdateManager.completeUpdate();
        }
    }
}
