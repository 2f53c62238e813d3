/*
 * Switches the media screen between grid and list display and applies the new mode everywhere it
 * is used. One click flips the fragment's viewMode, updates the toggle button's icon and the
 * RecyclerView layout manager, and passes the mode to both adapters.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.MyMediaFragment;

public class ViewModeToggleClickListener implements View.OnClickListener {

    public final MyMediaFragment fragment;

    public ViewModeToggleClickListener(MyMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // With an empty media list the click does nothing and viewMode stays as it was.
            if (fragment.mediaList.size() > 0) {
                // Switch between the two view modes
                if (fragment.viewMode == 0) {
                    // viewMode toggles between 0 and 1. 0 means grid layout with the ic_list
                    // icon, and 1 means linear layout.
                    fragment.viewMode = 1;
                } else {
                    fragment.viewMode = 0;
                }
                fragment.gridTileButton.setImageResource(fragment.viewMode == 0
                    ? R.drawable.ic_list
                    : R.drawable.ic_photo_grid);
                fragment.recyclerView.setLayoutManager(fragment.viewMode == 0 ? fragment.gridLayoutManager : fragment.linearLayoutManager);
                // Both adapters take the new viewType so either tab draws in the current mode, and
                // notifyDataSetChanged makes each one rebind its rows in the new layout.
                fragment.photoGridAdapter.viewType = fragment.viewMode;
                fragment.photoGridAdapter.notifyDataSetChanged();
                fragment.imageAdapter.viewType = fragment.viewMode;
                fragment.imageAdapter.notifyDataSetChanged();
            }
        }catch (Exception e) {e.printStackTrace();}
    }
}
