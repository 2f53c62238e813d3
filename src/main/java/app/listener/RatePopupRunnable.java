/*
 * Records the current time as the rate popup's last-shown date and then shows the rate dialog. Any
 * exception along the way is printed.
 */
package app.listener;

import app.storage.SharedPrefs;
import app.util.AppPreferences;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class RatePopupRunnable implements Runnable {

    public final MainActivity activity;

    public RatePopupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            AppPreferences.getInstance().getInt("ratePopupMoveToPlayStoreCount");
            AppPreferences preferences = AppPreferences.getInstance();
            // SimpleDateFormat uses the default locale and time zone, so the saved text is
            // device-local time in year-month-day hour:minute:second form.
            String lastShowDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            SharedPrefs.Editor editor = preferences.prefs.new Editor();
            editor.putString("ratePopupLastShowDate", lastShowDate);
            // applied through the wrapped editor
            editor.b.apply();
            // The dialog is shown only after the date has been saved; an exception before this
            // line means no dialog appears.
            MediaUtils.showRateDialog(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
