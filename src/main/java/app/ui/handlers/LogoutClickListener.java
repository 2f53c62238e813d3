/*
 * Logs out from the dialog: it closes the dialog, clears all WebView cookies and starts
 * LoginActivity for a result.
 */
package app.ui.handlers;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;

import instagram.status.hd.images.video.downloader.activity.LoginActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class LogoutClickListener implements View.OnClickListener {

    public final Dialog dialog;

    public final StoryScreen story;

    public LogoutClickListener(StoryScreen story, Dialog dialog) {
        this.story = story;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        // The clear runs asynchronously and its result is ignored, so the login screen may open
        // before it finishes.
        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {

            }
        });
        // Started from the story fragment with request code 1000, so the result returns to that
        // fragment under code 1000.
        story.startActivityForResult(new Intent(story.getActivity(), LoginActivity.class), 1000);
    }
}
