package app.collage.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.DragEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import app.collage.model.EditableImageView;

import java.util.ArrayList;

/**
 * A template laid out on screen: one CollageImageView per slot, the template image over them and
 * a photo background (backgroundImageView) behind. Taps on the photos are told to the
 * CollageListener; a photo dropped on another slot swaps the two photos.
 */
public class CollageView extends RelativeLayout implements EditableImageView.OnImageClickListener {

    public interface CollageListener {
        void onImageClick(EditableImageView view);
    }

    public ArrayList<ImageSlot> slots;
    public ArrayList<CollageImageView> imageViews = new ArrayList<>();
    /** The template image, drawn over the photos. */
    public Bitmap templateBitmap;
    /** The photo shown behind the template. */
    public Bitmap backgroundImage;
    public EditableImageView backgroundImageView;
    public ProgressBar progressBar;
    public CollageListener listener;
    public int templateWidth;
    public int templateHeight;
    public int outputWidth;
    public int outputHeight;
    public float scale = 1;
    public float layoutRatio = 1;

    public final View.OnDragListener dragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP) {
                CollageImageView source = (CollageImageView) event.getLocalState();
                CollageImageView target = (CollageImageView) view;
                if (source != null && source != target) {
                    String sourcePath = source.slot.imagePath;
                    source.setImagePath(target.slot.imagePath);
                    target.setImagePath(sourcePath);
                }
            }
            return true;
        }
    };

    public CollageView(Context context, ArrayList<ImageSlot> slots, Bitmap templateBitmap) {
        super(context);
        this.slots = slots;
        this.templateBitmap = templateBitmap;
        templateWidth = templateBitmap.getWidth();
        templateHeight = templateBitmap.getHeight();
    }

    public Bitmap getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(Bitmap bitmap) {
        backgroundImage = bitmap;
    }

    public void setCollageListener(CollageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onImageClick(EditableImageView view) {
        if (listener != null) listener.onImageClick(view);
    }

    /**
     * Frees the photos, masks and template image; the background photo too when releaseBackground
     * is true (false keeps it for the next template).
     */
    public void release(boolean releaseBackground) {
        // nothing may draw a freed bitmap: the views go first
        removeAllViews();
        for (CollageImageView view : imageViews) {
            if (view == null) continue;
            if (view.image != null) view.image.recycle();
            if (view.maskImage != null) view.maskImage.recycle();
        }
        if (templateBitmap != null) templateBitmap.recycle();
        if (releaseBackground && backgroundImage != null) {
            backgroundImage.recycle();
            backgroundImage = null;
        }
    }
}
