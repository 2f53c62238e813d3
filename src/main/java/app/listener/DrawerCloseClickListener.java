/*
 * Closes MainActivity's start-edge navigation drawer on click; a click while the drawer is already
 * shut does nothing.
 */
package app.listener;

import android.view.View;

import androidx.core.view.GravityCompat;

import instagram.status.hd.images.video.downloader.activity.MainActivity;

public final class DrawerCloseClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public DrawerCloseClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            activity.drawerLayout.closeDrawer(GravityCompat.START);
        }
    }

}
