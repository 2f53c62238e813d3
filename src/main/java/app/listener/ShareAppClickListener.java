/*
 * Shares a plain-text invitation from MainActivity's drawer. After closing the drawer, it offers a
 * chooser for ACTION_SEND with the app name as subject and the share message plus a Play Store
 * link as text.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.MainActivity;

public class ShareAppClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ShareAppClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MainActivity.closeDrawerIfOpen(this.activity);
        // The link is built from the running package name and placed on a new line after the
        // message.
        String storeLink = "\nhttps://play.google.com/store/apps/details?id=" + activity.getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_message) + storeLink);
        intent.setType("text/plain");
        activity.startActivity(Intent.createChooser(intent, "Share"));
    }
}
