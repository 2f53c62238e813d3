/*
 * Toggles select-all in the album. Turning it off clears selectedPaths, hides the delete bar,
 * leaves select mode and unselects each selected image. Turning it on shows the delete bar, enters
 * select mode, and adds each path not already in selectedPaths while marking its image selected.
 * Only rows whose state changes are notified.
 */
package app.ui.editor;

import android.view.View;

import instagram.status.hd.images.video.downloader.collage.MyAlbumActivity;


public class SelectToggleListener implements View.OnClickListener {
    
    public final MyAlbumActivity activity;
    
    public SelectToggleListener(MyAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.allSelected = !activity.allSelected;
        activity.selectAllCheckBox.setChecked(activity.allSelected);
        
        if (!activity.allSelected) {
            activity.selectedPaths.clear();
            activity.deleteLayout.setVisibility(View.GONE);
            activity.adapter.selectMode = false;
            
            for (int i = 0; i < activity.images.size(); i++) {
                if (activity.images.get(i).isSelected()) {
                    activity.images.get(i).setSelected(false);
                    activity.adapter.notifyItemChanged(i);
                }
            }
        } else {
            activity.deleteLayout.setVisibility(View.VISIBLE);
            activity.adapter.selectMode = true;
            
            for (int i = 0; i < activity.images.size(); i++) {
                // An image whose path is already in selectedPaths is skipped, so its selected flag
                // is left as it was.
                if (!activity.selectedPaths.contains(activity.images.get(i).getImagePath())) {
                    activity.selectedPaths.add(activity.images.get(i).getImagePath());
                    activity.images.get(i).setSelected(true);
                    activity.adapter.notifyItemChanged(i);
                }
            }
        }
    }
}
