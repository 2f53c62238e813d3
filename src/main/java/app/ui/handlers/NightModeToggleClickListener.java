/*
 * Flips the app between night and day mode from the media screen. The button icon is chosen from
 * the stored value before the switch, and the activity is then told to enable the opposite mode.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.fragment.MyMediaFragment;
import app.util.AppPreferences;

public class NightModeToggleClickListener implements View.OnClickListener {
    public final MyMediaFragment fragment;

    public NightModeToggleClickListener(MyMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // A stored "yes" shows ic_night and then disables night mode; any other value, including
        // the "" default for a missing key, shows ic_day and enables it.
        fragment.themeButton.setImageResource(
                AppPreferences.getInstance().preferences.getString("NightMode", "").equals("yes")
                        ? R.drawable.ic_night : R.drawable.ic_day);
        ((MainActivity) fragment.getActivity()).setNightModeEnabled(!AppPreferences.getInstance().preferences.getString("NightMode", "").equals("yes"));
    }
}
