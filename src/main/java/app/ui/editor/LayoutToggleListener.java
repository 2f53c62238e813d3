/*
 * Switches the album between grid and list. viewType flips between 0 and 1: 0 pairs with the grid
 * layout manager and the ic_list icon, and 1 pairs with the linear manager and the ic_photo_grid
 * icon. The adapter is given the same viewType and fully refreshed. Nothing changes while the
 * image list is empty.
 */
package app.ui.editor;

import android.view.View;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.MyAlbumActivity;

public class LayoutToggleListener implements View.OnClickListener {
    
    public final MyAlbumActivity activity;
    
    public LayoutToggleListener(MyAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        try {
            if (activity.images.size() > 0) {
                activity.viewType = activity.viewType == 0 ? 1 : 0;
                
                activity.gridViewButton.setImageResource(
                        activity.viewType == 0 ? R.drawable.ic_list : R.drawable.ic_photo_grid
                );
                
                activity.recyclerView.setLayoutManager(
                        activity.viewType == 0 ? activity.gridLayoutManager : activity.linearLayoutManager
                );
                
                activity.adapter.viewType = activity.viewType;
                // A full refresh is needed because every row's layout depends on viewType.
                activity.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
