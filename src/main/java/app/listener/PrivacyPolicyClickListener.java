/*
 * Closes the drawer and opens the in-app web view screen on the privacy policy page, titled with
 * the privacy_policy string resource.
 */
package app.listener;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.activity.WebViewActivity;

public class PrivacyPolicyClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public PrivacyPolicyClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        MainActivity.closeDrawerIfOpen(activity);

        Intent intent = new Intent(activity, WebViewActivity.class);

        // The address is fixed in code rather than read from a resource, so changing it means
        // changing this line.
        String privacyPolicyUrl = "http://docs.example/1/privacy-policy.html";

        // The extras go under the keys URL and Title, and the web view screen reads them by those
        // names.
        intent.putExtra("URL", privacyPolicyUrl);
        intent.putExtra("Title", activity.getResources().getString(R.string.privacy_policy));

        activity.startActivity(intent);
    }
}
