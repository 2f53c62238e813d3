/*
 * Forwards a view click to the held MyAlbumActivity's onBackPressed, so the button acts like the
 * system back key.
 */
package app.ui.editor;

import android.view.View;

import instagram.status.hd.images.video.downloader.collage.MyAlbumActivity;

public class BackClickListener implements View.OnClickListener {
    
    public final MyAlbumActivity activity;
    
    public BackClickListener(MyAlbumActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
