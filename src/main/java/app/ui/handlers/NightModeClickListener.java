/*
 * Toggles night mode for the app from the download screen. The stored "NightMode" value decides
 * both the new icon and the value passed to MainActivity.setNightModeEnabled.
 */
package app.ui.handlers;

import android.view.View;

import app.util.AppPreferences;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

public class NightModeClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public NightModeClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Both lines read the value from before the change. Example: with "yes" stored, the icon
        // becomes ic_night and setNightModeEnabled(false) is called. A missing value counts as not
        // "yes".
        fragment.themeButton.setImageResource(AppPreferences.getInstance().preferences.getString("NightMode", "").equals("yes") ? R.drawable.ic_night : R.drawable.ic_day);
        ((MainActivity) fragment.getActivity()).setNightModeEnabled(!AppPreferences.getInstance().preferences.getString("NightMode", "").equals("yes"));
    }
}
