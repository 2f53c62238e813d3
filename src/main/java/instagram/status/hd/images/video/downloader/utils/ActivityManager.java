/*
 * Application-wide lifecycle callback that counts started activities and keeps a static foreground
 * flag in step with that count. On each start it registers the shared download-complete receiver
 * on that activity and, while no ad is showing, stores the activity for AdManager; on each stop it
 * unregisters that receiver. As a LifecycleObserver, it also asks AdManager to show an app-open ad
 * on ON_START, using the activity stored earlier.
 */
package instagram.status.hd.images.video.downloader.utils;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import app.util.AdManager;
import app.util.MediaUtils;

public class ActivityManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    public String className = this.getClass().getSimpleName();
    /**
     * Static, so it is shared by all instances; it is true while at least one activity is started.
     */
    public static boolean isForeground = false;
    /**
     * Starts minus stops. With two activities overlapping during a transition, the count goes 1,
     * then 2, then back to 1, so isForeground stays true throughout.
     */
    public int startedActivityCount = 0;


    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        try {
            // The receiver is registered per activity and must be unregistered in that same
            // activity's onActivityStopped. If this call throws, the rest of the block, including
            // the counter increment, is skipped.
            activity.registerReceiver(MediaUtils.downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            if (!AdManager.isShowingAd) {
                // Remember the visible activity so the app-open ad can be shown on it
                AdManager.currentActivity = activity;
            }
            // Only a start from a count of zero sets the flag; later starts just increment the
            // count.
            if (startedActivityCount == 0 && !isForeground) {
                isForeground = true;
            }
            startedActivityCount++;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        try {
            // The decrement comes before the unregister, so a failed unregister is caught without
            // throwing the count off.
            startedActivityCount--;
            if (startedActivityCount == 0) {
                isForeground = false;
            }
            if (MediaUtils.downloadReceiver != null)
                activity.unregisterReceiver(MediaUtils.downloadReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * Runs through the generated adapter when the observed lifecycle reaches ON_START, passing the
     * activity last stored in onActivityStarted while no ad was showing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onMoveToForeground() {
        try {
            AdManager.showAppOpen(AdManager.currentActivity, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
