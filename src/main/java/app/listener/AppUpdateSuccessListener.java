package app.listener;

import app.collage.dialog.BitmapUtils;
import app.storage.SharedPrefs;
import android.content.IntentSender;

import app.constants.AppConstants;
import app.util.AppPreferences;
import instagram.status.hd.images.video.downloader.activity.MainActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class AppUpdateSuccessListener implements e.e.b.e.a.h.b {

    public final MainActivity activity;

    public AppUpdateSuccessListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        MainActivity act = activity;
        e.e.b.e.a.a.a info = (e.e.b.e.a.a.a) obj;

        // The dialog path needs info.a == 2 plus a non-null result for the option passed in.
        // Otherwise only info.b == 11 shows the snackbar.
        if (info.a == 2 && info.a(e.e.b.e.a.a.c_2.c(0)) != null) {

            // Show the update dialog only if enough hours passed since it was last shown
            boolean showDialog = true;
            String pref = AppPreferences.getInstance().preferences.b("AppUpdateDialogShownDateTime", "");

            // An empty stored value means the dialog was never recorded, so showDialog stays true.
            if (pref.length() != 0) {
                try {
                    Date currentDate = new Date();
                    Date prevDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(AppPreferences.getInstance().preferences.b("AppUpdateDialogShownDateTime", ""));
                    // Math.abs makes a stored time in the future count the same as one in the
                    // past.
                    long diffInMs = Math.abs(prevDate.getTime() - currentDate.getTime());
                    // Integer division truncates: 59 minutes gives 0 hours, and 25 h 30 m gives
                    // 25.
                    long diffHours = diffInMs / (1000 * 60 * 60);
                    if (diffHours < AppConstants.MAX_GRID_TILES) {
                        showDialog = false;
                    }
                } catch (ParseException ex) {
                    ex.printStackTrace();
                    // An unparsable stored value hides the dialog. The value is only rewritten
                    // when the dialog is shown, so it keeps being hidden.
                    showDialog = false;
                }
            }

            if (showDialog) {
                try {
                    act.appUpdateManager.e(info, 0, act, 123);
                    // The timestamp is saved only after e() returns without throwing.
                    AppPreferences prefs = AppPreferences.getInstance();
                    String shownAt = BitmapUtils.getTimestamp();
                    SharedPrefs.Editor editor = prefs.preferences.new Editor();
                    editor.putString("AppUpdateDialogShownDateTime", shownAt);
                    editor.apply();
                } catch (IntentSender.SendIntentException intentException) {
                    intentException.printStackTrace();
                }
            }
        } else if (info.b == 11) {
            act.showUpdateSnackbar();
        }
    }
}
