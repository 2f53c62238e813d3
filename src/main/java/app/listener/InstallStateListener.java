package app.listener;

import com.google.android.play.core.install.InstallState;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public final class InstallStateListener implements e.e.b.e.a.f.a {

    public final MainActivity activity;

    public InstallStateListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object obj) {
        MainActivity act = activity;
        InstallState state = (InstallState) obj;
        
        // Status 11 shows the snackbar. Status 4 passes act.installStateListener to
        // appUpdateManager.d. Any other status is ignored.
        if (state.c() == 11) {
            act.showUpdateSnackbar();
        } else if (state.c() == 4) {
            // Errors from d() are only logged.
            try {
                if (act.appUpdateManager != null) {
                    act.appUpdateManager.d(act.installStateListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
