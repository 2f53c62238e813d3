/*
 * When run, shows a MediaUtils tooltip for the album's delete feature, anchored on the recycler
 * view's first child and telling the user to long-press images to select and delete.
 */
package app.ui.editor;

import android.view.View;

import instagram.status.hd.images.video.downloader.collage.MyAlbumActivity;

import app.util.MediaUtils;

public class TutorialRunnable implements Runnable {
    
    public final MyAlbumActivity activity;
    
    public TutorialRunnable(MyAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void run() {
        // getChildAt(0) is the first row currently laid out, which is item 0 only when the list is
        // scrolled to the top.
        View focusView = activity.recyclerView.getChildAt(0);
        
        MediaUtils.showTooltip(
                activity,
                false,
                0,
                "MY CREATION",
                focusView,
                "Delete Media",
                "Long press on image to select and delete multiple images.",
                "Ok",
                null
        );
    }
}
