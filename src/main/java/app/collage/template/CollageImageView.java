/*
 * The slot object is shared with CollageView, and setImagePath writes the new path back into it,
 * so a drag swap and later reads all see the same path. onDraw has two modes: an empty slot tints
 * the mask light grey, and a filled slot draws the photo and then keeps only the pixels under the
 * mask's opaque area.
 */
package app.collage.template;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.widget.RelativeLayout;

import app.collage.dialog.BitmapUtils;
import app.collage.model.EditableImageView;

/**
 * The photo of one template slot, cut by the slot's mask. An empty slot shows its mask in grey. A
 * long press starts dragging the photo to another slot.
 */
public class CollageImageView extends EditableImageView {
    public ImageSlot slot;
    public Bitmap maskImage;
    /**
     * Places the mask in view coordinates in both modes of onDraw.
     */
    public Matrix maskMatrix = new Matrix();
    public Matrix scaleMaskMatrix = new Matrix();
    public RelativeLayout.LayoutParams originalLayoutParams;
    public Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    public CollageImageView(Context context, ImageSlot slot) {
        super(context);
        this.slot = slot;
        // The mask is loaded through the context and the photo straight from its path. The photo
        // loads only for a non-empty path, so empty slots start with image null and draw grey.
        maskImage = BitmapUtils.loadBitmap(context, slot.maskPath);
        if (slot.imagePath != null && slot.imagePath.length() > 0) {
            image = BitmapUtils.loadBitmap(slot.imagePath);
        }
        // Drawing goes through a software layer, so the PorterDuff compositing in onDraw runs on a
        // software bitmap.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    public Bitmap getMaskImage() {
        return maskImage;
    }

    public Matrix getScaleMaskMatrix() {
        return scaleMaskMatrix;
    }

    public void setOriginalLayoutParams(RelativeLayout.LayoutParams params) {
        originalLayoutParams = params;
    }

    @Override
    public void setImagePath(String path) {
        // The slot is updated before the parent stores the path, keeping the model in step with
        // the view.
        slot.imagePath = path;
        super.setImagePath(path);
    }

    @Override
    public void onLongTouch() {
        // Only a filled slot can be dragged. The view itself is passed as local state, and
        // CollageView's drop listener casts it back to swap the two paths.
        if (image != null && slot.imagePath != null) {
            startDragAndDrop(ClipData.newPlainText("slot", slot.imagePath), new DragShadowBuilder(this), this, 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without a usable mask the slot draws like a plain EditableImageView.
        if (maskImage == null || maskImage.isRecycled()) {
            super.onDraw(canvas);
            return;
        }
        if (image == null || image.isRecycled()) {
            // SRC_IN keeps the mask's alpha but paints every pixel light grey. The filter is
            // cleared afterwards so the shared paint is clean for the next draw.
            maskPaint.setColorFilter(new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(maskImage, maskMatrix, maskPaint);
            maskPaint.setColorFilter(null);
            return;
        }
        // An offscreen layer makes DST_IN cut only the photo, not whatever is already on the
        // canvas; restoreToCount then composites the masked result back.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawBitmap(image, imageMatrix, paint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawBitmap(maskImage, maskMatrix, maskPaint);
        maskPaint.setXfermode(null);
        canvas.restoreToCount(layer);
    }
}
