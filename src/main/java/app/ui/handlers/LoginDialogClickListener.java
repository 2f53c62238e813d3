/*
 * Closes the clicked dialog first and then starts LoginActivity for a result with request code
 * 1000, the same route LoginClickListener takes from a plain view click.
 */
package app.ui.handlers;

import android.content.DialogInterface;
import android.content.Intent;

import instagram.status.hd.images.video.downloader.activity.LoginActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class LoginDialogClickListener implements DialogInterface.OnClickListener {
    public final StoryScreen screen;

    public LoginDialogClickListener(
        StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        screen.startActivityForResult(new Intent(screen.getActivity(), LoginActivity.class), 1000);
    }
}
