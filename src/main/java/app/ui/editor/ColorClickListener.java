/*
 * On click, treats the adapter's context as a FrameDetailActivity and parses the color code. It
 * stores the result in backgroundColor and paints backgroundView with it, between calls to
 * beforeBackgroundChange and afterBackgroundChange.
 */
package app.ui.editor;

import android.graphics.Color;
import android.view.View;

import instagram.status.hd.images.video.downloader.collage.ui.FrameDetailActivity;

public class ColorClickListener implements View.OnClickListener {
    
    public final ColorAdapter colorAdapter;
    public final String colorCode;
    
    public ColorClickListener(ColorAdapter colorAdapter, String colorCode) {
        this.colorAdapter = colorAdapter;
        this.colorCode = colorCode;
    }
    
    @Override
    public void onClick(View v) {
        // Throws a ClassCastException unless the ColorAdapter was built with a FrameDetailActivity
        // context.
        FrameDetailActivity activity = (FrameDetailActivity) colorAdapter.context;
        activity.beforeBackgroundChange();
        int color = activity.backgroundColor = Color.parseColor(colorCode);
        activity.backgroundView.setBackgroundColor(color);
        activity.afterBackgroundChange();
    }
}
