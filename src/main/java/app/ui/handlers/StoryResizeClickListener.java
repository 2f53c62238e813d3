/*
 * Click listener on the story screen that opens a gallery picker, requesting storage permissions
 * first when needed.
 */
package app.ui.handlers;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

import instagram.status.hd.images.video.downloader.fragment.StoryScreen;

public class StoryResizeClickListener implements View.OnClickListener {
    public final StoryScreen screen;

    public StoryResizeClickListener(StoryScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        // Permissions are requested only when neither read nor write access is granted; with
        // either one granted, the picker opens directly.
        if (ContextCompat.checkSelfPermission(screen.getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(screen.getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Code 111 identifies this request in the screen's permission result, and 105
            // identifies the picker result.
            screen.requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
        } else {
            screen.openGalleryPicker(105);
        }
    }
}
