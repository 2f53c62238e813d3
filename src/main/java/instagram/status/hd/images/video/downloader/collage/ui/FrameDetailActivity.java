/*
 * Adds a colour mode to the template editor. The colour button closes any other overlay and shows
 * a horizontal strip of the collage_colors swatches. showTemplate re-applies a chosen
 * backgroundColor after each template change: it clears the blurred background image, colours the
 * template view and redraws. renderCollage then paints the same colour beneath the pixels the base
 * class rendered.
 */
package instagram.status.hd.images.video.downloader.collage.ui;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.editor.ColorAdapter;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;

/**
 * Editing screen for a photo frame: the template editor with the frame's photos, plus a background
 * colour (the swatches) that shows between the photos in place of the blurred photo, and that is
 * saved under the collage.
 */
public class FrameDetailActivity extends TemplateDetailActivity {
    /**
     * TRANSPARENT means no colour has been chosen. showTemplate then keeps the blurred background,
     * and renderCollage leaves the bitmap as it is.
     */
    public int backgroundColor = Color.TRANSPARENT;
    public View backgroundView;
    public RecyclerView colorRecycler;
    public ImageView colorButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        colorRecycler = findViewById(R.id.colorRecycler);
        colorRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        colorRecycler.setAdapter(new ColorAdapter(this, getResources().getStringArray(R.array.collage_colors)));
        colorButton = findViewById(R.id.bgColorBtn);
        ((View) colorButton.getParent()).setVisibility(View.VISIBLE);
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other overlays are closed first, so only the colour strip is left open and
                // its button marked.
                hideOverlays();
                colorButton.setSelected(true);
                colorRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideOverlays() {
        super.hideOverlays();
        // colorRecycler is null until onCreate has found it, so a call made before then only hides
        // the base overlays.
        if (colorRecycler != null) {
            colorRecycler.setVisibility(View.GONE);
            colorButton.setSelected(false);
        }
    }

    @Override
    public void showTemplate(TemplateItem templateItem) {
        super.showTemplate(templateItem);
        // The template view is the view that gets recoloured; a transparent colour leaves whatever
        // background the base class set.
        backgroundView = templateView;
        if (backgroundColor != Color.TRANSPARENT) {
            // Order matters: the blurred image is removed first so the colour set next is not
            // hidden behind it, and the final invalidate redraws with both changes.
            beforeBackgroundChange();
            backgroundView.setBackgroundColor(backgroundColor);
            afterBackgroundChange();
        }
    }

    /** A colour replaces the blurred photo behind the frame. */
    public void beforeBackgroundChange() {
        // Both the stored image and its view are cleared, and the view is hidden, so the colour on
        // templateView shows through between the photos.
        templateView.backgroundImage = null;
        templateView.backgroundImageView.init(null, templateView.outputWidth, templateView.outputHeight, templateView.scale);
        templateView.backgroundImageView.setVisibility(View.GONE);
    }

    public void afterBackgroundChange() {
        templateView.invalidate();
    }

    @Override
    public Bitmap renderCollage() {
        Bitmap bitmap = super.renderCollage();
        // the colour goes under what is drawn
        new Canvas(bitmap).drawColor(backgroundColor, PorterDuff.Mode.DST_OVER);
        return bitmap;
    }
}
