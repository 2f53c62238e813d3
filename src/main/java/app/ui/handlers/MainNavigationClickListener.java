/*
 * Opens or closes the main activity's navigation drawer when the button is tapped.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

public class MainNavigationClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public MainNavigationClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The cast fails if the fragment is detached or hosted by another activity; the exception
        // is only logged.
        try{
            ((MainActivity) fragment.getActivity()).toggleDrawer();
        } catch (Exception e){
          e.printStackTrace();
        }

    }
}
