/*
 * Runs the app's main screen: a bottom bar switches among story, download and media tabs, which
 * are fragments sharing one container, and a side drawer holds settings and links. onCreate either
 * builds the fragments or recovers them by tag, then wires each drawer control to a listener
 * object that is given this activity. Folder-picker and storage-access results arrive through
 * onActivityResult and onRequestPermissionsResult, which either save a new download path or reveal
 * a tab. onResume starts a single update check per instance. onStop removes that update listener
 * and any pending rate popup, but only once the activity is finishing.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.storage.SharedPrefs;

import app.listener.AppUpdateFailureListener;
import app.listener.AppUpdateSuccessListener;
import app.listener.AutoDownloadSwitchListener;
import app.listener.BottomNavListener;
import app.listener.NightModeSwitchListener;
import app.listener.DeveloperPageClickListener;
import app.listener.DrawerCloseClickListener;
import app.listener.FilePickerClickListener;
import app.listener.HelpClickListener;
import app.listener.InstallStateListener;
import app.listener.NoOpClickListener;
import app.listener.PremiumPlanClickListener;
import app.listener.PrivacyPolicyClickListener;
import app.listener.RateClickListener;
import app.listener.RatePopupRunnable;
import app.listener.ShareAppClickListener;
import app.listener.UpdateClickListener;
import app.core.common.shared.base.main.ui.fragment.helper.FragmentUtils;
import app.util.AppPreferences;
import app.util.MediaUtils;
import app.constants.AppConstants;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.BrowserScreen;
import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;
import instagram.status.hd.images.video.downloader.fragment.MyMediaFragment;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class MainActivity extends AppCompatActivity {

    /**
     * These fields are public so that other classes given this activity can reach its views and
     * fragments.
     */
    public DrawerLayout drawerLayout;
    public LinearLayout subscribeLayout;
    public TextView downloadPathView;
    public AlertDialog exitDialog;
    public NavigationView navigationView;
    public BottomNavigationView bottomNav;
    /**
     * After a restore, these fields hold the instances found by tag, not new ones.
     */
    public StoryScreen storyFragment;
    public DownloadFragment downloadFragment;
    public MyMediaFragment mediaFragment;
    public FragmentManager fragmentManager;
    /**
     * These request codes route results: 100 for the folder picker, and 111 and 222 for storage
     * access leading to the download or media tab. They must stay distinct because both result
     * callbacks dispatch on them.
     */
    public int pickFolderRequestCode = 100;
    public int storagePermissionRequestCode = 111;
    public int allFilesRequestCode = 222;
    public AppUpdateManager appUpdateManager;
    public InstallStateListener installStateListener;
    /**
     * Set once per activity instance when an update check starts, so later resumes create no
     * second update manager or listener.
     */
    public boolean isUpdateChecked = false;
    /**
     * Created only when the rate popup is scheduled and null otherwise, which onStop checks.
     */
    public Handler handler;

    /**
     * Static, so objects holding the activity can close the drawer without toggling it. It does
     * nothing when the drawer is already closed.
     */
    public static void closeDrawerIfOpen(MainActivity activity) {
        if (activity.drawerLayout.isDrawerOpen(Gravity.START)) {
            activity.drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Stores the choice as "yes" or "no" under NightMode and logs it. It then sets AppCompat's
     * default night mode from the value read back from storage, and a value other than "yes" or
     * "no" leaves the mode unchanged.
     */
    public void setNightModeEnabled(boolean enabled) {
        try {
            SharedPrefs prefs = AppPreferences.getInstance().prefs;
            SharedPrefs.Editor editor = prefs.new Editor();
            editor.putString("NightMode", enabled ? "yes" : "no");
            editor.apply();
            MediaUtils.logDownloadEvent(this, "Home", enabled ? "Home -> Night Mode" : "Home -> Day Mode", "FeatureUsabilityEvent", "InSaveCustomEvents");

            String savedMode = AppPreferences.getInstance().prefs.getString("NightMode", "");
            if (savedMode.equals("no")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (savedMode.equals("yes")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }

            // Restart the activity so the new theme is applied, without a transition animation
            Intent restartIntent = new Intent(this, MainActivity.class);
            startActivity(restartIntent);
            finish();
            overridePendingTransition(0, 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the three tab fragments. The browser fragment added in onCreate is not included.
     */
    public final void hideAllFragments(FragmentManager fragmentManager, StoryScreen storyFragment, DownloadFragment downloadFragment, MyMediaFragment mediaFragment) {
        FragmentUtils.hideFragment(fragmentManager, storyFragment);
        FragmentUtils.hideFragment(fragmentManager, downloadFragment);
        FragmentUtils.hideFragment(fragmentManager, mediaFragment);
    }

    /**
     * Hiding all three and then showing one leaves only the download tab visible.
     */
    public final void showDownloadFragment() {
        hideAllFragments(fragmentManager, storyFragment, downloadFragment, mediaFragment);
        FragmentUtils.showFragment(fragmentManager, downloadFragment);
    }

    public final void showMediaFragment() {
        hideAllFragments(fragmentManager, storyFragment, downloadFragment, mediaFragment);
        FragmentUtils.showFragment(fragmentManager, mediaFragment);
    }

    /**
     * Opens or closes the start-side drawer depending on its current state.
     */
    public void toggleDrawer() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            drawerLayout.openDrawer(Gravity.START);
        }
    }

    /**
     * The snackbar is indefinite, so it stays until its Install action, handled by
     * UpdateClickListener, is used or it is dismissed. Any failure is printed and no snackbar
     * appears.
     */
    public final void showUpdateSnackbar() {
        try {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content).getRootView(), "New app is ready, Install it to get new exiting features!", Snackbar.LENGTH_INDEFINITE);
            UpdateClickListener listener = new UpdateClickListener(this);
            CharSequence text = "Install";
            int color = getColor(R.color.primary);

            snackbar.setAction(text, listener);
            snackbar.setActionTextColor(color);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For a folder-picker result, a Uri list is built from either the multi-select path extra
        // or the single data Uri, and each entry is applied in turn. When several folders come
        // back, the last one that succeeds stays saved.
        if (requestCode == pickFolderRequestCode && resultCode == RESULT_OK) {
            List<Uri> uriList = new ArrayList<>();
            if (data.getBooleanExtra("android.intent.extra.ALLOW_MULTIPLE", false)) {
                List<String> filePaths = data.getStringArrayListExtra("nononsense.intent.PATHS");
                if (filePaths != null) {
                    for (String path : filePaths) {
                        uriList.add(Uri.parse(path));
                    }
                }
            } else {
                Uri file = data.getData();
                uriList.add(file);
            }

            for (Uri uri : uriList) {
                // Turns the picker's Uri into a file path through the file-picker library.
                String folderPath = com.nononsenseapps.filepicker.Utils.getFileForUri(uri).getPath();
                // A one-character path, which is the root "/", is refused with a toast. Otherwise
                // a slash is added and the app-name folder is appended unless the selection
                // already is that folder. With the app name "App", "/sdcard/Download" becomes
                // "/sdcard/Download/App/", while "/sdcard/Download/App" becomes
                // "/sdcard/Download/App/" with nothing appended.
                if (folderPath.length() > 1) {
                    folderPath = folderPath + "/";
                    if (!folderPath.endsWith(getString(R.string.app_name) + "/")) {
                        folderPath = folderPath + getString(R.string.app_name) + "/";
                    }
                    String downloadPath = MediaUtils.getSaveDirectory(MainActivity.this);
                    String newPath = folderPath;
                    // When the location changes, the old and new directories go to
                    // copyFileOrDirectory before the new path is saved. If anything here throws,
                    // only the toast shows, and the stored path, the label and the event log are
                    // left untouched.
                    if (!downloadPath.equals(newPath)) {
                        try {
                            // Paths containing any of the app's image-output folder names are
                            // refused, so downloads do not land inside those folders.
                            if (newPath.contains(getString(R.string.app_name) + " Resized Images/") || newPath.contains(getString(R.string.app_name) + " Collage Images/") || newPath.contains(getString(R.string.app_name) + " Photo Grid Images/")) {
                                MediaUtils.showToast(MainActivity.this, "Please select different download location");
                            } else {
                                MediaUtils.copyFileOrDirectory(this, new File(downloadPath), new File(newPath));
                                SharedPrefs prefs = AppPreferences.getInstance().prefs;
                                SharedPrefs.Editor editor = prefs.new Editor();
                                editor.putString("Path", newPath);
                                editor.apply();
                                downloadPathView.setText(newPath);
                                MediaUtils.logDownloadEvent(MainActivity.this, "Home", "Home -> Change Download Location", "FeatureUsabilityEvent", "InSaveCustomEvents");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MediaUtils.showToast(MainActivity.this, "Could not move downloads to this folder");
                        }
                    } else {
                        // If the same folder is picked again, nothing is copied, but the path is
                        // still saved, shown and logged as a change.
                        SharedPrefs prefs = AppPreferences.getInstance().prefs;
                        SharedPrefs.Editor editor = prefs.new Editor();
                        editor.putString("Path", newPath);
                        editor.apply();
                        downloadPathView.setText(newPath);
                        MediaUtils.logDownloadEvent(MainActivity.this, "Home", "Home -> Change Download Location", "FeatureUsabilityEvent", "InSaveCustomEvents");
                    }
                } else {
                    MediaUtils.showToast(MainActivity.this, "Please select any folder");
                }
            }
        } else if (requestCode == storagePermissionRequestCode) {
            // On Android 11 and later, the outcome is judged by all-files access rather than by
            // the result code. Below that this branch does nothing, and the same request code is
            // also handled in onRequestPermissionsResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    showDownloadFragment();
                } else {
                    MediaUtils.showToast(MainActivity.this, "Allow permission for storage access!");
                }
            }
        } else if (requestCode == allFilesRequestCode) {
            // Same check as the one above, but success reveals the media tab.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    showMediaFragment();
                } else {
                    MediaUtils.showToast(MainActivity.this, "Allow permission for storage access!");
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer. Only when the drawer is closed does it ask about
        // exiting.
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {
            try {
                // The null-or-not-showing check keeps repeated back presses from stacking dialogs.
                // A fresh dialog is built each time the old one is gone.
                if (exitDialog == null || !exitDialog.isShowing()) {
                    exitDialog = new AlertDialog.Builder(this)
                            .setMessage("Are you sure you want to exit?")
                            .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The superclass back handling finishes this activity, and
                                    // finishAffinity then also finishes the activities below it in
                                    // the task that share its affinity.
                                    MainActivity.super.onBackPressed();
                                    finishAffinity();
                                }
                            })
                            .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    exitDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Runs before setContentView, so whatever it applies is in place before the layout is
        // inflated.
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_main);
        // Keep the icons' own colours instead of tinting them
        bottomNav = findViewById(R.id.bottomNav);
        bottomNav.setItemIconTintList(null);
        // These new instances are used only on a fresh start. When saved state exists, the lookups
        // below overwrite them.
        storyFragment = new StoryScreen();
        downloadFragment = new DownloadFragment();
        mediaFragment = new MyMediaFragment();

        fragmentManager = getSupportFragmentManager();
        // A restored screen already holds its tabs, shown or hidden as they were: use those.
        if (savedInstanceState != null) {
            // These tags must match the ones used in the add calls below. findFragmentByTag
            // returns null for an unknown tag, which would leave the field null.
            storyFragment = (StoryScreen) fragmentManager.findFragmentByTag("Story");
            downloadFragment = (DownloadFragment) fragmentManager.findFragmentByTag("Download");
            mediaFragment = (MyMediaFragment) fragmentManager.findFragmentByTag("Media");
        } else {
            FragmentUtils.addFragment(fragmentManager, storyFragment, R.id.fragment_container, "Story");
            FragmentUtils.addFragment(fragmentManager, downloadFragment, R.id.fragment_container, "Download");
            FragmentUtils.addFragment(fragmentManager, mediaFragment, R.id.fragment_container, "Media");
            // The browser fragment is added hidden and is not kept in a field, so later code can
            // reach it only by its "Browser" tag.
            BrowserScreen browserFragment = new BrowserScreen();
            FragmentUtils.addFragment(fragmentManager, browserFragment, R.id.fragment_container, "Browser");
            FragmentUtils.hideFragment(fragmentManager, browserFragment);
            // Show default fragment and hide others
            FragmentUtils.showFragment(fragmentManager, storyFragment);
            FragmentUtils.hideFragment(fragmentManager, downloadFragment);
            FragmentUtils.hideFragment(fragmentManager, mediaFragment);
            // This selection is made before the listener is attached on the next line, so it does
            // not reach BottomNavListener.
            bottomNav.setSelectedItemId(R.id.bottomNavHome);
        }
        //noinspection deprecation
        bottomNav.setOnNavigationItemSelectedListener(new BottomNavListener(this));

        drawerLayout = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view_left);
        View headerView = navigationView.getHeaderView(0);

        // The version label is looked up on the whole navigation view, while the other controls
        // are looked up on its header.
        TextView versionNumber = navigationView.findViewById(R.id.tvVersionName);
        versionNumber.setText(MediaUtils.getAppVersionName(this));
        ImageView btnClose = headerView.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new DrawerCloseClickListener(this));
        downloadPathView = headerView.findViewById(R.id.tvDownloadPath);
        downloadPathView.setText(MediaUtils.getSaveDirectory(this));
        ImageView btnEditPath = headerView.findViewById(R.id.ivEditPath);
        // On Android 11 and later the edit-path button is hidden, so the folder picker cannot be
        // opened from here, although its listener is still attached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            btnEditPath.setVisibility(View.GONE);
        }
        btnEditPath.setOnClickListener(new FilePickerClickListener(this));
        LinearLayout privacyPolicyLayout = headerView.findViewById(R.id.LLPrivacyPolicy);
        privacyPolicyLayout.setOnClickListener(new PrivacyPolicyClickListener(this));
        SwitchCompat autoDownloadSwitch = headerView.findViewById(R.id.autoDownloadModeSwitch);
        // The switch shows the stored AutoDownloadMode flag, which onWindowFocusChanged also
        // reads.
        autoDownloadSwitch.setChecked(AppPreferences.getInstance().getBoolean("AutoDownloadMode"));
        autoDownloadSwitch.setOnCheckedChangeListener(new AutoDownloadSwitchListener(this));
        SwitchCompat toggleTheme = headerView.findViewById(R.id.NightModeSwitch);
        // The listener is removed before setChecked and reattached afterwards, so setting the
        // stored state does not report a change to NightModeSwitchListener.
        toggleTheme.setOnCheckedChangeListener(null);
        // Only the exact value "yes" counts as dark, so an empty or missing value shows the switch
        // off.
        boolean isDarkMode = AppPreferences.getInstance().prefs.getString("NightMode", "").equals("yes");
        toggleTheme.setChecked(isDarkMode);
        toggleTheme.setOnCheckedChangeListener(new NightModeSwitchListener(this));
        LinearLayout rateApp = headerView.findViewById(R.id.LLRateApp);
        rateApp.setOnClickListener(new RateClickListener(this));
        LinearLayout moreApps = headerView.findViewById(R.id.LLMoreApp);
        moreApps.setOnClickListener(new DeveloperPageClickListener(this));
        LinearLayout shareApp = headerView.findViewById(R.id.LLShareApp);
        shareApp.setOnClickListener(new ShareAppClickListener(this));
        subscribeLayout = headerView.findViewById(R.id.LLSubscribe);
        // The subscribe row starts hidden, but its click listener is attached anyway.
        subscribeLayout.setVisibility(View.GONE);
        subscribeLayout.setOnClickListener(new PremiumPlanClickListener(this));
        LinearLayout downloadFromLayout = headerView.findViewById(R.id.LLDownloadFrom);
        downloadFromLayout.setOnClickListener(new NoOpClickListener(this));
        LinearLayout helpLayout = headerView.findViewById(R.id.LLHelp);
        helpLayout.setOnClickListener(new HelpClickListener(this));
        // Runs on every create, including after a restore.
        MediaUtils.createMediaDirectories(this);
        try {
            // The handler is kept in a field so onStop can cancel the delayed rate popup if the
            // activity finishes first. An exception from the check is printed, and no popup is
            // scheduled.
            if (MediaUtils.shouldShowRatePopup()) {
                handler = new Handler();
                handler.postDelayed(new RatePopupRunnable(this), AppConstants.RATE_POPUP_DELAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == storagePermissionRequestCode) {
            // Only the first grant result decides. An empty array, as when the request is
            // interrupted, counts as refused. Each code leads to the same tab as in
            // onActivityResult.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showDownloadFragment();
            } else {
                MediaUtils.showToast(MainActivity.this, "Allow permission for storage access!");
            }
        } else if (requestCode == allFilesRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                showMediaFragment();
            } else {
                MediaUtils.showToast(MainActivity.this, "Allow permission for storage access!");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a connection the flag stays false, so a later resume tries again. Once a check
        // has started it is never repeated for this instance, even if it throws.
        if (!isUpdateChecked && MediaUtils.isNetworkConnected(this)) {
            isUpdateChecked = true;
            try {
                appUpdateManager = AppUpdateManagerFactory.create(this);
                installStateListener = new InstallStateListener(this);
                // The manager and listener are kept in fields so onStop can unregister the same
                // listener instance.
                appUpdateManager.registerListener(installStateListener);

                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                AppUpdateSuccessListener successListener = new AppUpdateSuccessListener(this);

                // Both callbacks are delivered on the main thread, so they can touch views
                // directly.
                Executor executor = TaskExecutors.MAIN_THREAD;

                appUpdateInfoTask.addOnSuccessListener(executor, successListener);
                appUpdateInfoTask.addOnFailureListener(executor, new AppUpdateFailureListener(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleanup runs only when the activity is finishing. A stop caused by going to the
        // background keeps the update listener registered and any pending rate popup queued.
        if (this.isFinishing()) {
            try {
                if (appUpdateManager != null) {
                    appUpdateManager.unregisterListener(installStateListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (handler != null) {
                // A null token removes every callback and message on this handler, including the
                // rate popup runnable.
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time the window regains focus, such as after returning from another app or
        // after a dialog closes. The clipboard check runs only while AutoDownloadMode is on, and
        // any exception from it is printed.
        if (hasFocus) {
            try {
                if (AppPreferences.getInstance().getBoolean("AutoDownloadMode")) {
                    storyFragment.checkClipboardUrl();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public interface DismissListener {
        void onDismiss();
    }
}
