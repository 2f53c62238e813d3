/*
 * Toggles select-all on the my-media screen. The tab position chooses both the selection set and
 * the adapter that is updated. Turning it off clears that set, leaves select mode and unselects
 * the items. Turning it on shows the delete bar, enters select mode and lets
 * MyMediaFragment.selectAll fill the set.
 */
package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.MyMediaFragment;

/**
 * Select-all toggle over four tabs. Tabs 0 to 2 use imageAdapter with the image, collage and dp
 * sets. Tab 3, or any other position, uses photoGridAdapter with gridSelections.
 */
public class MediaSelectAllClickListener implements View.OnClickListener {

    public final MyMediaFragment fragment;

    public MediaSelectAllClickListener(MyMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The checkbox is set from the flipped flag, so the flag and the checkbox always agree.
        fragment.allSelected = !fragment.allSelected;
        fragment.selectAllCheckBox.setChecked(fragment.allSelected);
        // Deselecting clears only the current tab's set; the sets of the other tabs keep their
        // entries.
        if (!fragment.allSelected) {
            if (fragment.tabLayout.getSelectedTabPosition() == 0) {
                fragment.imageSelections.clear();
            } else if (fragment.tabLayout.getSelectedTabPosition() == 1) {
                fragment.collageSelections.clear();
            } else if (fragment.tabLayout.getSelectedTabPosition() == 2) {
                fragment.dpSelections.clear();
            } else {
                fragment.gridSelections.clear();
            }
            fragment.deleteLayout.setVisibility(View.GONE);
            // Only tab 3 uses photoGridAdapter. Every other position, including 0 to 2, uses
            // imageAdapter.
            if (fragment.tabLayout.getSelectedTabPosition() == 3) {
                fragment.photoGridAdapter.selectMode = false;
            } else{
                fragment.imageAdapter.selectMode = false;
            }
            // mediaList is the one list shared by all tabs, so the loop unselects its items
            // whatever tab is open. Only rows that were selected are rebound.
            for (int k = 0; k < fragment.mediaList.size(); k++) {
                if (fragment.mediaList.get(k).isSelected()) {
                    fragment.mediaList.get(k).setSelected(false);
                    if (fragment.tabLayout.getSelectedTabPosition() == 3) {
                        fragment.photoGridAdapter.notifyItemChanged(k);
                    } else{
                        fragment.imageAdapter.notifyItemChanged(k);
                    }
                }
            }
        } else {
            // The delete bar is shown before the set is filled, whichever tab is active.
            fragment.deleteLayout.setVisibility(View.VISIBLE);
            if (fragment.tabLayout.getSelectedTabPosition() == 3) {
                fragment.photoGridAdapter.selectMode = true;
            } else{
                fragment.imageAdapter.selectMode = true;
            }
            // The selection set here follows the same tab-to-set mapping as the clear step above.
            if (fragment.tabLayout.getSelectedTabPosition() == 0) {
                MyMediaFragment.selectAll(fragment, fragment.imageSelections);
            } else if (fragment.tabLayout.getSelectedTabPosition() == 1) {
                MyMediaFragment.selectAll(fragment, fragment.collageSelections);
            } else if (fragment.tabLayout.getSelectedTabPosition() == 2) {
                MyMediaFragment.selectAll(fragment, fragment.dpSelections);
            } else{
                MyMediaFragment.selectAll(fragment, fragment.gridSelections);
            }
        }
    }
}
