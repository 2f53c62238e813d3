/*
 * Toggles select-all on the download screen for the current tab. Tab 0 uses the image path set and
 * any other tab the video path set. Turning it off clears that set, leaves select mode and
 * unselects each item. Turning it on shows the delete bar and enters select mode.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

public class DownloadSelectAllClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DownloadSelectAllClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The checkbox is set from the flipped flag, so the two always agree.
        fragment.allSelected = !fragment.allSelected;
        fragment.selectAllCheckBox.setChecked(fragment.allSelected);
        if (!fragment.allSelected) {
            if (fragment.tabLayout.getSelectedTabPosition() == 0) {
                fragment.selectedImagePaths.clear();
            } else {
                fragment.selectedVideoPaths.clear();
            }
            fragment.deleteLayout.setVisibility(View.GONE);
            fragment.adapter.selectMode = false;
            // Only rows that were selected are notified, so unselected rows are not rebound.
            for (int k = 0; k < fragment.items.size(); k++) {
                if (fragment.items.get(k).isSelected()) {
                    fragment.items.get(k).setSelected(false);
                    fragment.adapter.notifyItemChanged(k);
                }
            }
        } else {
            fragment.deleteLayout.setVisibility(View.VISIBLE);
            fragment. adapter.selectMode = true;
            if (fragment.tabLayout.getSelectedTabPosition() == 0) {
                // DownloadFragment.selectAll fills the path set for the current tab.
                DownloadFragment.selectAll(fragment, fragment.selectedImagePaths);
            } else {
                DownloadFragment.selectAll(fragment, fragment.selectedVideoPaths);
            }
        }
    }
}
