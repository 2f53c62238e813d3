/*
 * Asks the user to confirm, then deletes the selected media of the current tab and removes the
 * same items from the shared media list while keeping the adapter in step. The tab position
 * decides both which selection list is passed to deleteSelected and which adapter receives the
 * removal notices. The empty view is refreshed once every item has been checked.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.MyMediaFragment;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

import java.util.Iterator;

public class DeleteMediaClickListener implements View.OnClickListener {

    public final MyMediaFragment fragment;

    public DeleteMediaClickListener(MyMediaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        try {
            // The dialog is built on the fragment's host activity, so a detached fragment fails
            // here and the exception is only printed below.
            new AlertDialog.Builder(fragment.getActivity())
                .setMessage("Are you sure you want to delete selected media?")
                .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Positions 0, 1 and 2 map to the image, collage and dp selections, and
                        // any other position falls through to the grid selections.
                        if (fragment.tabLayout.getSelectedTabPosition() == 0) {
                            MyMediaFragment.deleteSelected(fragment, fragment.imageSelections);
                        } else if (fragment.tabLayout.getSelectedTabPosition() == 1){
                            MyMediaFragment.deleteSelected(fragment, fragment.collageSelections);
                        } else if (fragment.tabLayout.getSelectedTabPosition() == 2) {
                            MyMediaFragment.deleteSelected(fragment, fragment.dpSelections);
                        } else {
                            MyMediaFragment.deleteSelected(fragment, fragment.gridSelections);
                        }
                        // Index follows the adapter position of the current item and grows only
                        // for kept items, because each removal shifts the later items down by one.
                        // For example, with [A selected, B, C selected], A is removed at 0, B
                        // moves index to 1, and C is then removed at 1.
                        int index = 0;
                        Iterator<ImageDetails> it = fragment.mediaList.iterator();
                        while (it.hasNext()) {
                            ImageDetails imageSelection = it.next();
                            if (imageSelection.isSelected()) {
                                // Removing through the iterator lets the list shrink during the
                                // loop without a ConcurrentModificationException.
                                it.remove();
                                // Position 3 is backed by photoGridAdapter and every other position by
                                // imageAdapter.
                                if (fragment.tabLayout.getSelectedTabPosition() == 3) {
                                    fragment.photoGridAdapter.notifyItemRemoved(index);
                                    fragment.photoGridAdapter.notifyItemRangeChanged(index,
                                                                             fragment.photoGridAdapter.getItemCount());
                                } else {
                                    fragment.imageAdapter.notifyItemRemoved(index);
                                    //update recyclerview
                                    fragment.imageAdapter.notifyItemRangeChanged(index,
                                                                                     fragment.imageAdapter.getItemCount());
                                }
                            } else {
                                index++;
                            }
                        }
                        // Called after the loop so the empty state reflects the list once all
                        // selected items are gone.
                        fragment.updateEmptyView();
                    }
                })
                .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is printed and the click is
            // otherwise ignored.
            e.printStackTrace();
        }
    }
}
