/*
 * Asks for confirmation before deleting the selected downloads. On YES, the selected files of the
 * current tab are deleted, the selected items are dropped from the fragment's list, and the
 * adapter is told about each row removed. On NO, the dialog only closes.
 */
package app.ui.handlers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

import java.util.Iterator;

public class DeleteConfirmClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public DeleteConfirmClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try {
            new AlertDialog.Builder(fragment.getActivity()).setMessage("Are you sure you want to delete selected media?").setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int i) {
                    dlg.dismiss();
                    // Tab 0 deletes the selected image paths and any other tab deletes the
                    // selected video paths.
                    if (fragment.tabLayout.getSelectedTabPosition() == 0) {
                        DownloadFragment.deleteSelectedFiles(fragment, fragment.selectedImagePaths);
                    } else {
                        DownloadFragment.deleteSelectedFiles(fragment, fragment.selectedVideoPaths);
                    }
                    // index only moves forward when an item is kept, so it always equals the
                    // adapter position of the current item after earlier removals. Example: with
                    // items A selected, B, C selected, A is removed at 0 and index stays 0. B is
                    // kept, so index becomes 1, and C is then removed at 1.
                    int index = 0;
                    Iterator<ImageDetails> iterator = fragment.items.iterator();
                    while (iterator.hasNext()) {
                        if (iterator.next().isSelected()) {
                            // Removing through the iterator lets the list shrink during the loop
                            // without skipping items.
                            iterator.remove();
                            fragment.adapter.notifyItemRemoved(index);
                            // Rows after the removed one change position, so their range is
                            // rebound as well.
                            fragment.adapter.notifyItemRangeChanged(index, fragment.adapter.getItemCount());
                        } else {
                            index = index + 1;
                        }
                    }
                    // Called after every removal so that an empty list shows the empty view.
                    fragment.updateEmptyView();
                }
            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dlg, int i) {
                    dlg.dismiss();
                }
            }).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
