/*
 * Follows the state of a Play Core in-app update for MainActivity. Once the update is downloaded,
 * the user is prompted through the activity's snackbar. Once it is installed, the listener held in
 * activity.installStateListener is unregistered.
 */
package app.listener;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public final class InstallStateListener implements InstallStateUpdatedListener {

    public final MainActivity activity;

    public InstallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        // DOWNLOADED shows the snackbar. INSTALLED unregisters activity.installStateListener. Any
        // other status is ignored.
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        } else if (state.installStatus() == InstallStatus.INSTALLED) {
            // Errors from unregisterListener are only logged.
            try {
                // With no manager set, an INSTALLED state leaves the registration as it is.
                if (activity.appUpdateManager != null) {
                    activity.appUpdateManager.unregisterListener(activity.installStateListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
