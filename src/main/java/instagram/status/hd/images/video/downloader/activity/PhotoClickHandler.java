package instagram.status.hd.images.video.downloader.activity;

import app.adapter.PhotoGridAdapter;

/**
 * Handed to PhotoGridAdapter, whose tiles are saved and shared from this activity.
 */
public class PhotoClickHandler implements PhotoGridAdapter.PhotoClickListener {
    public final AfterPhotoGridCropActivity activity;

    public PhotoClickHandler(AfterPhotoGridCropActivity activity) {
        this.activity = activity;
    }
}
