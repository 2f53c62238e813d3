/*
 * Stores the image sort mode picked in a dialog in sortType, asks PickImageActivity.sortImages to
 * sort by it and dismisses the dialog for any mode.
 */
package app.collage.picker.tasks;

import android.content.DialogInterface;

import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

public class SortModeListener implements DialogInterface.OnClickListener {
    public final PickImageActivity activity;

    public SortModeListener(PickImageActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int mode) {
        switch (mode) {
            // Mode 0 runs the store-and-sort pair three times, mode 1 twice and mode 2 once;
            // values without a case sort nothing.
            case 0:
                activity.sortType = mode;
                PickImageActivity.sortImages(activity, mode);
                activity.sortType = mode;
                PickImageActivity.sortImages(activity, mode);
                activity.sortType = mode;
                PickImageActivity.sortImages(activity, mode);
                break;
            case 1:
                activity.sortType = mode;
                PickImageActivity.sortImages(activity, mode);
                activity.sortType = mode;
                PickImageActivity.sortImages(activity, mode);
                break;
            case 2:
                activity.sortType = mode;
                PickImageActivity.sortImages(activity, mode);
                break;

        }
        activity.sortDialog.dismiss();
    }
}
