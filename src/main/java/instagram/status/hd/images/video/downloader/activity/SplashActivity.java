/*
 * Shows a splash screen with a half-turn logo animation, applies the stored night mode, deletes
 * two temporary images from the cache directory, then moves on to the next screen. onCreate posts
 * one delayed runnable, built with this activity, on startHandler, and onStart registers a
 * SplashReceiver for the ad loaded and dismissed broadcasts. openNextScreen chooses the
 * destination and clears the task, while cancelPendingNavigation and unregisterStartReceiver tear
 * down the handler and receiver when the user backs out or the screen stops.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import app.constants.AppConstants;
import app.listener.SplashInitRunnable;
import app.listener.SplashReceiver;
import app.listener.SplashStartRunnable;
import app.util.AppPreferences;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.io.File;

public class SplashActivity extends AppCompatActivity {
    public ImageView logoImage;
    /**
     * Non-null only while registered: unregisterStartReceiver uses null as "not registered", so a
     * second call (from openNextScreen and then onStop) does not unregister twice.
     */
    public BroadcastReceiver startReceiver;
    public IntentFilter startReceiverFilter;
    public static final int ZERO_VALUE = 0;
    public Handler startHandler;

    /**
     * Checks run in a fixed order and the first match wins: a non-blank "url" extra, then tutorial
     * not yet shown, then consent not yet accepted, otherwise the main screen. An extra of "  "
     * trims to length 0 and falls through. Every route sets CLEAR_TASK with NEW_TASK, which
     * removes the splash from the back stack.
     */
    public final void openNextScreen() {
        try {
            unregisterStartReceiver();
            Bundle bundle = getIntent().getExtras();
            if (bundle != null && bundle.containsKey("url") && bundle.getString("url").trim().length() > 0) {
                startActivity(new Intent(this, PushNotificationActivity.class).putExtra("url", bundle.getString("url")).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (!AppPreferences.getInstance().getBoolean("IsShowTutorial")) {
                startActivity(new Intent(this, TutorialActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
                // Auto-download mode is switched on only on the route that opens the tutorial.
                AppPreferences.getInstance().putBoolean("AutoDownloadMode", Boolean.TRUE);
            } else if (!AppPreferences.getInstance().getBoolean("isUserConsentAccepted")) {
                startActivity(new Intent(this, UserConsentActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            } else {
                startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public final void cancelPendingNavigation() {
        if (startHandler != null) {
            // Passing null drops every pending runnable and message on this handler, so the
            // delayed runnable posted in onCreate cannot fire after the user leaves.
            startHandler.removeCallbacksAndMessages(null);
        }
    }
    public final void unregisterStartReceiver() {
        if (startReceiver != null) {
            unregisterReceiver(startReceiver);
            startReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Both teardowns run before super so that backing out of the splash does not later launch
        // another screen.
        cancelPendingNavigation();
        unregisterStartReceiver();
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A missing key reads as "" through the default, which selects night mode off, as do "no"
        // and an empty value. Only "yes" turns night mode on. Any other non-empty value leaves the
        // default mode as it was.
        if (AppPreferences.getInstance().preferences.getString("NightMode", "") != null && AppPreferences.getInstance().preferences.getString("NightMode", "").length() > 0) {
            if (AppPreferences.getInstance().preferences.getString("NightMode", "").equals("no")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else if (AppPreferences.getInstance().preferences.getString("NightMode", "").equals("yes")) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_splash);
        ((TextView) findViewById(R.id.tvVersionName)).setText(MediaUtils.getAppVersionName(this));
        try {
            // A failed delete is only logged, so it never stops startup.
            MediaUtils.deleteFile(new File(getCacheDir(), AppConstants.TEMP_JPG_NAME).getAbsolutePath());
            MediaUtils.deleteFile(new File(getCacheDir(), AppConstants.TEMP_PNG_NAME).getAbsolutePath());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // onCreate runs on the main thread, so the posted runnables also run there.
        startHandler = new Handler(Looper.myLooper());
        // Wait longer when online so the receiver can move on earlier
        if (MediaUtils.isNetworkConnected(this)) {
            // Online, a SplashInitRunnable is posted after 10 seconds. Offline, a
            // SplashStartRunnable is posted after 2 seconds.
            startHandler.postDelayed(new SplashInitRunnable(this), 10000L);
        } else {
            startHandler.postDelayed(new SplashStartRunnable(this), 2000L);
        }
        logoImage = (ImageView) findViewById(R.id.logo);
        // The pivot is the logo's centre: a half turn from 180 to 360 degrees over 1.5 seconds.
        RotateAnimation rotate = new RotateAnimation(180.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(1500);
        logoImage.startAnimation(rotate);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is created on every start and unregistered in onStop, so broadcasts reach
        // it only while the activity is started.
        startReceiver = new SplashReceiver(this);
        startReceiverFilter = new IntentFilter();
        startReceiverFilter.addAction(AppConstants.AD_LOADED_EVENT);
        startReceiverFilter.addAction(AppConstants.AD_DISMISSED_EVENT);
        registerReceiver(startReceiver, startReceiverFilter);
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterStartReceiver();
    }
}
