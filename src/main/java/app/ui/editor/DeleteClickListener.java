/*
 * Asks for confirmation before deleting the album's selected media. On YES, every path in
 * activity.selectedPaths is deleted through MediaUtils and removed from that set. Select mode and
 * select-all are then reset, and each ImageDetails flagged selected is dropped from
 * activity.images with adapter notifications. Last, the empty-list and grid-toggle views are
 * updated from the new list size; NO only dismisses. Files and rows stay in step only while
 * selectedPaths and the selected flags describe the same items.
 */
package app.ui.editor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import instagram.status.hd.images.video.downloader.collage.MyAlbumActivity;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

import app.util.MediaUtils;

import java.util.Iterator;

public class DeleteClickListener implements View.OnClickListener {
    
    public final MyAlbumActivity activity;
    
    public DeleteClickListener(MyAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        try {
            new AlertDialog.Builder(activity)
                    .setMessage("Are you sure you want to delete selected media?")
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            
                            // Each path is removed right after its delete, so the set is empty
                            // once the loop ends.
                            final Iterator<String> pathIterator = activity.selectedPaths.iterator();
                            while (pathIterator.hasNext()) {
                                MediaUtils.deleteFile(pathIterator.next());
                                pathIterator.remove();
                            }
                            
                            activity.adapter.selectMode = false;
                            activity.deleteLayout.setVisibility(View.GONE);
                            activity.allSelected = false;
                            activity.selectAllCheckBox.setChecked(false);
                            final Iterator<ImageDetails> iterator = activity.images.iterator();
                            int index = 0;
                            
                            // Removal goes through the iterator so the list can shrink while it is
                            // walked; index advances only past kept rows, so it stays the removed
                            // row's current position.
                            while (iterator.hasNext()) {
                                if (iterator.next().isSelected()) {
                                    iterator.remove();
                                    // Example with A, B(selected), C(selected), D: A is kept and
                                    // index becomes 1; B is removed at 1; C has moved to 1 and is
                                    // removed at 1; D is kept and index becomes 2.
                                    activity.adapter.notifyItemRemoved(index);
                                    // Rows from the removed position onward are rebound so they
                                    // show their new positions.
                                    activity.adapter.notifyItemRangeChanged(index, activity.adapter.getItemCount());
                                    continue;
                                }
                                index++;
                            }
                            
                            // With no images left, the empty layout is shown and the grid button
                            // is made INVISIBLE, which keeps its space in the layout.
                            activity.emptyListLayout.setVisibility(
                                    activity.images.size() <= 0 ? View.VISIBLE : View.GONE
                            );
                            activity.gridViewButton.setVisibility(
                                    activity.images.size() <= 0 ? View.INVISIBLE : View.VISIBLE
                            );
                        }
                    })
                    .setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .create()
                    .show();
        } catch (Exception e) {
            // A failure while building or showing the dialog is only printed.
            e.printStackTrace();
        }
    }
}
