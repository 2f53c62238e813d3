/*
 * Undoes one pick made in the image grid: removes that thumbnail view from the selected strip,
 * removes the first matching item from selectedImages and refreshes the selected count.
 */
package app.collage.picker.tasks;

import android.view.View;

import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

import app.collage.model.AlbumItem;

public class RemoveImageClickListener implements View.OnClickListener {
    public final PickImageActivity activity;
    public final View view;
    public final AlbumItem item;

    public RemoveImageClickListener(PickImageActivity activity, View selectedItemView, AlbumItem item) {
        this.activity = activity;
        this.view = selectedItemView;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        activity.selectedLayout.removeView(view);
        activity.selectedImages.remove(item);
        activity.updateSelectedCount();
    }
}
