/*
 * Turns bottom-navigation taps into fragment changes on the main activity, and gates the two
 * storage-dependent tabs behind hasStorageAccess. On API 30 and above the gate checks all-files
 * access and otherwise opens the system settings screen for it. Below that it checks the runtime
 * storage permission and otherwise requests it. The listener keeps no state beyond the activity it
 * drives.
 */
package app.listener;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.core.common.shared.base.main.ui.fragment.helper.FragmentUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.MainActivity;

/**
 * Bottom navigation: Home shows the story screen; Downloads and My Media need storage access
 * first. Without it, access is asked for under the request code that MainActivity's
 * onActivityResult / onRequestPermissionsResult answer by showing the tab.
 */
public class BottomNavListener implements BottomNavigationView.OnNavigationItemSelectedListener {

    public final MainActivity activity;

    public BottomNavListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.bottomNavHome) {
            // Every tab's fragment is hidden first, including the story one, so that only the
            // story fragment ends up shown.
            activity.hideAllFragments(activity.fragmentManager, activity.storyFragment, activity.downloadFragment, activity.mediaFragment);
            FragmentUtils.showFragment(activity.fragmentManager, activity.storyFragment);
        } else if (id == R.id.bottomNavDownload) {
            // Downloads and My Media pass different request codes, so the result callbacks can
            // tell which tab asked for access.
            if (hasStorageAccess(activity.storagePermissionRequestCode)) {
                activity.showDownloadFragment();
            }
        } else if (id == R.id.bottomNavMedia) {
            if (hasStorageAccess(activity.allFilesRequestCode)) {
                activity.showMediaFragment();
            }
        } else {
            // Returning false for an unknown item leaves the bottom bar's selection unchanged.
            return false;
        }
        // True is returned even when access was missing, so the tab is marked selected while the
        // request is still pending.
        return true;
    }

    /** True when storage can be used now; otherwise asks for it under requestCode. */
    public final boolean hasStorageAccess(int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                return true;
            }
            // The package: URI points the settings screen at this app's own entry.
            Intent intent = new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
            activity.startActivityForResult(intent, requestCode);
            return false;
        }
        // Only write permission is checked here; when it is missing, read and write are requested
        // together under the same code.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
        return false;
    }
}
