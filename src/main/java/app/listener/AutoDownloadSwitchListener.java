/*
 * Copies a switch's checked state into the shared preferences under the key AutoDownloadMode each
 * time the user toggles it; nothing else is changed.
 */
package app.listener;

import android.widget.CompoundButton;

import app.util.AppPreferences;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public class AutoDownloadSwitchListener implements CompoundButton.OnCheckedChangeListener {

    public AutoDownloadSwitchListener(MainActivity activity) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPreferences.getInstance().putBoolean2("AutoDownloadMode", isChecked);
    }
}
