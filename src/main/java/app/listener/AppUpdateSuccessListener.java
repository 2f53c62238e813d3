/*
 * Starts the flexible in-app update flow when an update is available and that type is allowed. It
 * does so at most once per AppConstants.UPDATE_DIALOG_HOURS_LIMIT hours, tracked by a timestamp
 * string stored in AppPreferences under AppUpdateDialogShownDateTime. If the update is already
 * downloaded instead, MainActivity is asked to show its update snackbar.
 */
package app.listener;

import app.collage.dialog.BitmapUtils;
import app.storage.SharedPrefs;
import android.content.IntentSender;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;

import app.constants.AppConstants;
import app.util.AppPreferences;
import instagram.status.hd.images.video.downloader.activity.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUpdateSuccessListener implements OnSuccessListener<AppUpdateInfo> {

    public final MainActivity activity;

    public AppUpdateSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(AppUpdateInfo info) {
        // The dialog path needs an available update that allows the flexible flow. Otherwise
        // only a downloaded update shows the snackbar.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

            // Show the update dialog only if enough hours passed since it was last shown
            boolean showDialog = true;
            // An empty string, the default when the key was never written, means the flow has
            // never started, so showDialog stays true.
            String pref = AppPreferences.getInstance().preferences.getString("AppUpdateDialogShownDateTime", "");

            if (pref.length() != 0) {
                try {
                    Date currentDate = new Date();
                    Date prevDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(AppPreferences.getInstance().preferences.getString("AppUpdateDialogShownDateTime", ""));
                    // Math.abs keeps the gap positive even when the stored time lies ahead of the
                    // device clock.
                    long diffInMs = Math.abs(prevDate.getTime() - currentDate.getTime());
                    // Integer division truncates: 90 minutes is 5,400,000 ms / 3,600,000 = 1 full
                    // hour for the limit check.
                    long diffHours = diffInMs / (1000 * 60 * 60);
                    if (diffHours < AppConstants.UPDATE_DIALOG_HOURS_LIMIT) {
                        showDialog = false;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    // A stored value that does not fit yyyy-MM-dd HH:mm:ss suppresses the flow,
                    // and since no new timestamp is written, every later check lands here too.
                    showDialog = false;
                }
            }

            if (showDialog) {
                try {
                    // Request code 123 identifies this flow's result when it returns to the
                    // activity.
                    activity.appUpdateManager.startUpdateFlowForResult(info, AppUpdateType.FLEXIBLE, activity, 123);
                    // The timestamp is saved only after the flow starts without throwing.
                    AppPreferences prefs = AppPreferences.getInstance();
                    String shownAt = BitmapUtils.getTimestamp();
                    SharedPrefs.Editor editor = prefs.preferences.new Editor();
                    editor.putString("AppUpdateDialogShownDateTime", shownAt);
                    editor.apply();
                } catch (IntentSender.SendIntentException intentException) {
                    // No timestamp is written on this path, so the next check may try again.
                    intentException.printStackTrace();
                }
            }
        } else if (info.installStatus() == InstallStatus.DOWNLOADED) {
            activity.showUpdateSnackbar();
        }
    }
}
