/*
 * Empties the story screen's URL field whenever a broadcast reaches this receiver, whatever the
 * intent holds, doing from a broadcast what ClearSearchClickListener does from a click.
 */
package app.ui.handlers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class ClearSearchReceiver extends BroadcastReceiver {
    public final StoryScreen screen;

    public ClearSearchReceiver(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        screen.urlEditText.setText("");
    }
}
