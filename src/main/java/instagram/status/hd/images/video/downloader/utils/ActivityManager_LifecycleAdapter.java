/*
 * Lifecycle adapter that forwards ON_START to ActivityManager.onMoveToForeground and ignores every
 * other event as well as the ON_ANY pass.
 */
package instagram.status.hd.images.video.downloader.utils;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Adapter for requested type.
 */

public class ActivityManager_LifecycleAdapter implements GeneratedAdapter {

  public final ActivityManager mReceiver;

  public ActivityManager_LifecycleAdapter(ActivityManager receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_START) {
      // When a logger is given, the call runs only if the logger approves it, which keeps a single
      // invocation for each event.
      if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
        mReceiver.onMoveToForeground();
        return;
      }
    }
  }
}
