/*
 * Opens the developer's Play Store page from MainActivity after closing the navigation drawer.
 */
package app.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public class DeveloperPageClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DeveloperPageClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View view) {
        MainActivity.closeDrawerIfOpen(this.activity);
        // ACTION_VIEW names no target app, so the system picks any app able to open this https
        // URL.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID")));
    }
}
