package app.listener;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

/**
 * Bottom navigation listener that holds the main activity and adds no behaviour of its own.
 */
public class BottomNavListener implements BottomNavigationView.b {

    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }
}
