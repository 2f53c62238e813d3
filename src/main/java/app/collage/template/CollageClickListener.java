package app.collage.template;

import app.collage.model.EditableImageView;

/**
 * Hands a tap on the background photo to the collage's listener, like a tap on a slot photo.
 */
public class CollageClickListener implements EditableImageView.OnImageClickListener {
    public final CollageView collageView;

    public CollageClickListener(CollageView collageView) {
        this.collageView = collageView;
    }

    @Override
    public void onImageClick(EditableImageView view) {
        collageView.onImageClick(view);
    }
}
