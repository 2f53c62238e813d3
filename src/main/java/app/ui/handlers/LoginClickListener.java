/*
 * Launches LoginActivity for a result on click; the request code 1000 is shared with
 * LoginDialogClickListener, so both entry points return through the same result code.
 */
package app.ui.handlers;

import android.content.Intent;
import android.view.View;

import instagram.status.hd.images.video.downloader.activity.LoginActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class LoginClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public LoginClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.startActivityForResult(new Intent(screen.getActivity(), LoginActivity.class), 1000);
    }
}
