/*
 * Shows one collage template full-size: the template bitmap is fitted into the container, one
 * masked, touch-driven image view is placed per slot, and a background image sits under them. Tool
 * buttons let the user swap photos, add stickers and text, and save. showTemplate builds this view
 * tree from a TemplateItem, and renderCollage later redraws the same pieces at output scale into
 * one bitmap, with the photoView layer drawn over them. Replacing a photo takes two steps:
 * onImageClick records the tapped view in pendingImageTarget, then the picked, captured or cropped
 * callbacks write the new path into it and clear it.
 */
package instagram.status.hd.images.video.downloader.collage.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.dialog.BitmapUtils;

import app.ui.editor.StickerAdapter;
import app.collage.callbacks.CollageEditor;
import app.collage.callbacks.SaveImageTask;
import app.collage.model.EditableImageView;
import app.collage.template.CollageClickListener;
import app.collage.template.CollageImageView;
import app.collage.template.CollageView;
import app.collage.template.ImageSlot;
import app.collage.template.LoadImageTask;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.frame.MultiTouchHandler;
import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;

import java.io.IOException;

public class TemplateDetailActivity extends CollageEditor implements CollageView.CollageListener {

    public ImageView backButton, saveButton;
    /**
     * Sticker file names from the assets stickers folder; stays null if listing fails.
     */
    public String[] stickerNames;
    public RecyclerView stickerRecycler;
    public ImageView pipButton;
    public ImageView textButton;
    public FrameLayout templateLayout;
    public ImageView stickerButton;
    /**
     * Current collage view, replaced on each showTemplate call and released in finish.
     */
    public CollageView templateView;
    /**
     * View waiting for a new photo between onImageClick and one of the image callbacks; null when
     * none is pending.
     */
    public EditableImageView pendingImageTarget;

    @Override
    public void finish() {
        // Leaving releases with true, whereas showTemplate releases the outgoing view with false
        // and carries its background bitmap over to the new view.
        if (templateView != null) {
            templateView.release(true);
        }
        super.finish();
    }

    /** A tapped photo (a slot's or the background) is replaced by one picked from the gallery. */
    @Override
    public void onImageClick(EditableImageView view) {
        // The tapped view is remembered first, so the result callbacks know which image to
        // replace; request code 9940 asks for any image type.
        pendingImageTarget = view;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 9940);
    }

    /**
     * Turns the URI into a file path, sets it on the pending view, then clears the target. With no
     * pending target, nothing happens; if the path lookup throws, the error is printed and the
     * target stays set.
     */
    @Override
    public void onImagePicked(Uri selectedImageUri) {
        try {
            if (pendingImageTarget != null) {
                pendingImageTarget.setImagePath(MediaUtils.getPathFromUri(TemplateDetailActivity.this, selectedImageUri));
                pendingImageTarget = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as onImagePicked, for a camera capture.
     */
    @Override
    public void onImageCaptured(Uri selectedImageUri) {
        try {
            if (pendingImageTarget != null) {
                pendingImageTarget.setImagePath(MediaUtils.getPathFromUri(TemplateDetailActivity.this, selectedImageUri));
                pendingImageTarget = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same handling as onImagePicked, for a cropped image.
     */
    @Override
    public void onImageCropped(Uri selectedImageUri) {
        try {
            if (pendingImageTarget != null) {
                pendingImageTarget.setImagePath(MediaUtils.getPathFromUri(TemplateDetailActivity.this, selectedImageUri));
                pendingImageTarget = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * currentTemplate must be ready once super.onCreate returns. Only slots with a non-empty path
     * are added to selectedPaths, so the empty strings that TemplateActivity puts into unfilled
     * slots are skipped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        for (ImageSlot imageSlot : currentTemplate.slots) {
            if (imageSlot.imagePath != null && imageSlot.imagePath.length() > 0) {
                this.selectedPaths.add(imageSlot.imagePath);
            }
        }

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // executeOnExecutor with THREAD_POOL_EXECUTOR runs the save in parallel with other
                // AsyncTasks instead of on the serial default executor.
                new SaveImageTask(TemplateDetailActivity.this, "Collage Maker -> PIP Collage -> Save").executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });

        templateLayout = findViewById(R.id.templateLayout);
        pipButton = findViewById(R.id.pipBtn);
        pipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // hideOverlays runs first, so only this panel is visible and only its button is
                // selected; the sticker button follows the same pattern.
                hideOverlays();
                pipButton.setSelected(true);
                templateLayout.setVisibility(View.VISIBLE);
            }
        });
        stickerRecycler = findViewById(R.id.stickerRecycler);
        stickerRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        try {
            // If listing throws, stickerNames stays null and is still passed to the adapter.
            stickerNames = getAssets().list("stickers");
        } catch (IOException e) {
            e.printStackTrace();
        }
        StickerAdapter stickerAdapter = new StickerAdapter(this, stickerNames);
        stickerRecycler.setAdapter(stickerAdapter);
        stickerButton = findViewById(R.id.sticker);
        stickerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideOverlays();
                stickerButton.setSelected(true);
                stickerRecycler.setVisibility(View.VISIBLE);
            }
        });

        textButton = findViewById(R.id.textBtn);
        textButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text entry opens with request code 10000.
                startActivityForResult(new Intent(TemplateDetailActivity.this, AddTextItemActivity.class), 10000);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_template_detail;
    }

    /**
     * Hides both panels and clears both button selections.
     */
    public void hideOverlays() {
        templateLayout.setVisibility(View.GONE);
        stickerRecycler.setVisibility(View.GONE);
        pipButton.setSelected(false);
        stickerButton.setSelected(false);
    }

    /**
     * Builds a new CollageView for the item and swaps it into the container. The old view's
     * background bitmap is read before that view is released, then set on the new view, so the
     * background survives a template change.
     */
    @Override
    public void showTemplate(TemplateItem templateItem) {
        Bitmap oldBg = null;
        if (templateView != null) {
            oldBg = templateView.getBackgroundImage();
            templateView.release(false);
        }

        // The template bitmap is fitted inside the container keeping its aspect ratio, with the
        // larger of the width and height ratios winning. Example: a 1000×2000 bitmap in a 500×800
        // container gives ratios 2 and 2.5, so ratio is 2.5 and the view is 400×800.
        Bitmap bitmap = BitmapUtils.loadBitmap(TemplateDetailActivity.this, templateItem.image);
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        final int[] outRect = new int[2];

        float ratio = 1;
        if (width / container.getWidth() > height / container.getHeight()) {
            ratio = width / container.getWidth();
        } else {
            ratio = height / container.getHeight();
        }
        // The same expression is compared again to learn which side matched, and that side takes
        // the full container size. With a 0×0 container both sizes come out 0, and the size check
        // below then skips slot layout.
        if (ratio == width / container.getWidth()) {
            outRect[0] = container.getWidth();
            outRect[1] = (int) (height / ratio);
        } else {
            outRect[0] = (int) (width / ratio);
            outRect[1] = container.getHeight();
        }
        templateView = new CollageView(this, templateItem.slots, bitmap);
        templateView.setBackgroundImage(oldBg);
        templateView.setCollageListener(TemplateDetailActivity.this);

        // Lay out the template view with one image view per slot
        int viewWidth = outRect[0];
        int viewHeight = outRect[1];
        // scale is the output factor; renderCollage multiplies on-screen sizes by it.
        float outputScale = scale;
        if (viewWidth >= 1 && viewHeight >= 1) {
            templateView.outputWidth = viewWidth;
            templateView.outputHeight = viewHeight;
            templateView.scale = outputScale;
            // Cleared so the list is rebuilt in step with slots: one entry per slot, with null
            // where a slot has no mask.
            templateView.imageViews.clear();
            // layoutRatio maps template coordinates to view pixels, limited by the tighter axis.
            // Example: a 1000×2000 template in a 400×800 view gives max(2.5, 2.5) = 2.5, so
            // layoutRatio is 0.4 and a slot at x 250 gets a left margin of 100.
            templateView.layoutRatio = 1.0f / Math.max((float) templateView.templateWidth / viewWidth,
                    (float) templateView.templateHeight / viewHeight);
            for (ImageSlot slot : templateView.slots) {
                float layoutRatio = templateView.layoutRatio;
                float slotScale = templateView.scale;
                CollageImageView imageView;
                if (slot != null && slot.maskPath != null) {
                    imageView = new CollageImageView(templateView.getContext(), slot);
                    // A slot's on-screen size is its mask size scaled by layoutRatio.
                    float slotWidth = imageView.getMaskImage().getWidth() * layoutRatio;
                    float slotHeight = imageView.getMaskImage().getHeight() * layoutRatio;
                    imageView.viewWidth = slotWidth;
                    imageView.viewHeight = slotHeight;
                    imageView.outputScale = slotScale;
                    Bitmap image = imageView.image;
                    if (image != null) {
                        // imageMatrix fits the photo to the on-screen slot, and scaleMatrix fits
                        // it to the same slot multiplied by the output scale; renderCollage draws
                        // with the scaled one.
                        imageView.imageMatrix.set(BitmapUtils.fitRect(slotWidth, slotHeight,
                                image.getWidth(), imageView.image.getHeight()));
                        imageView.scaleMatrix.set(BitmapUtils.fitRect(slotScale * slotWidth, slotScale * slotHeight,
                                imageView.image.getWidth(), imageView.image.getHeight()));
                    }
                    Bitmap maskImage = imageView.maskImage;
                    if (maskImage != null) {
                        // The mask gets the same pair of matrices, so at output time its scaled
                        // matrix lines up with the scaled photo.
                        imageView.maskMatrix.set(BitmapUtils.fitRect(slotWidth, slotHeight,
                                maskImage.getWidth(), imageView.maskImage.getHeight()));
                        imageView.scaleMaskMatrix.set(BitmapUtils.fitRect(slotWidth * slotScale, slotHeight * slotScale,
                                imageView.maskImage.getWidth(), imageView.maskImage.getHeight()));
                    }
                    // A fresh touch handler receives both photo matrices and the output scale,
                    // with touch turned on.
                    imageView.touchHandler = new MultiTouchHandler();
                    imageView.touchHandler.setMatrices(imageView.imageMatrix, imageView.scaleMatrix);
                    MultiTouchHandler touchHandler = imageView.touchHandler;
                    touchHandler.scale = slotScale;
                    touchHandler.touchEnabled = true;
                    imageView.invalidate();
                    imageView.setOnImageClickListener(templateView);
                    // A drag listener is attached only when the template has more than one slot.
                    if (templateView.slots.size() > 1) {
                        imageView.setOnDragListener(templateView.dragListener);
                    }
                    RelativeLayout.LayoutParams slotParams = new RelativeLayout.LayoutParams((int) slotWidth, (int) slotHeight);
                    slotParams.leftMargin = (int) (slot.x * layoutRatio);
                    slotParams.topMargin = (int) (layoutRatio * slot.y);
                    imageView.setOriginalLayoutParams(slotParams);
                    templateView.addView(imageView, slotParams);
                } else {
                    // A null slot, or one without a mask, gets no view, but a null is still added
                    // to imageViews so positions keep matching slots.
                    imageView = null;
                }
                templateView.imageViews.add(imageView);
            }

            // Template bitmap drawn over the slot images
            ImageView frameView = new ImageView(templateView.getContext());
            // Added after the slot views, so the template bitmap is drawn above them.
            frameView.setBackground(new BitmapDrawable(templateView.getResources(), templateView.templateBitmap));
            templateView.addView(frameView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

            // A centred progress bar is added, starting hidden.
            templateView.progressBar = new ProgressBar(templateView.getContext());
            RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            templateView.progressBar.setVisibility(View.GONE);
            templateView.addView(templateView.progressBar, progressParams);

            templateView.backgroundImageView = new EditableImageView(templateView.getContext());
            RelativeLayout.LayoutParams backgroundParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Inserted at index 0, so the background lies under the slots and the template bitmap.
            templateView.addView(templateView.backgroundImageView, 0, backgroundParams);
            templateView.backgroundImageView.setOnImageClickListener(new CollageClickListener(templateView));
            Bitmap backgroundImage = templateView.backgroundImage;
            // A carried-over, non-recycled background is shown directly. Otherwise the first
            // slot's photo, if it has a path, is loaded by LoadImageTask on the thread pool; with
            // neither, the background view stays empty.
            if (backgroundImage != null && !backgroundImage.isRecycled()) {
                templateView.backgroundImageView.init(templateView.backgroundImage, templateView.outputWidth,
                        templateView.outputHeight, templateView.scale);
            } else if (templateView.slots.size() > 0 && (templateView.slots.get(0).imagePath != null
                    && templateView.slots.get(0).imagePath.length() > 0)) {
                String firstImagePath = templateView.slots.get(0).imagePath;
                new LoadImageTask(templateView, firstImagePath).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        }

        // The container is emptied and refilled with the template view centred at the fitted size.
        // photoView is added after it with the same size, so it sits on top.
        RelativeLayout.LayoutParams templateViewLayoutParams = new RelativeLayout.LayoutParams(outRect[0], outRect[1]);
        templateViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.removeAllViews();

        container.addView(templateView, templateViewLayoutParams);
        container.removeView(photoView);
        container.addView(photoView, templateViewLayoutParams);
    }

    /**
     * Draws the collage at output size: the background first, then each slot's photo cut by its
     * mask, then the template bitmap. That result is copied to a fresh bitmap, and photoView's
     * layer is drawn over it. Intermediate bitmaps are recycled, and the caller receives the flat
     * one. Example: a 400×800 view with scale 2.5 yields a 1000×2000 bitmap.
     */
    @Override
    public Bitmap renderCollage() {
        Bitmap canvasBitmap = Bitmap.createBitmap((int) (templateView.outputWidth * templateView.scale), (int) (templateView.outputHeight * templateView.scale), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        //Draw the background image
        if (templateView.backgroundImageView.getImage() != null && !templateView.backgroundImageView.getImage().isRecycled())
            canvas.drawBitmap(
                    templateView.backgroundImageView.getImage(),
                    templateView.backgroundImageView.getScaleMatrix(),
                    paint
            );

        //Draw selected image with mask
        canvas.saveLayer(0, 0, canvasBitmap.getWidth(), canvasBitmap.getHeight(), paint, Canvas.ALL_SAVE_FLAG);

        for (CollageImageView collageImageView : templateView.imageViews) {
            // Slots without a mask have no view.
            if (collageImageView == null) continue;
            if (collageImageView.getImage() != null && !collageImageView.getImage().isRecycled()) {
                // View positions and sizes are in screen pixels; multiplying by scale converts
                // them to output pixels.
                int left = (int) (collageImageView.getLeft() * templateView.scale);
                int top = (int) (collageImageView.getTop() * templateView.scale);
                int width = (int) (collageImageView.getWidth() * templateView.scale);
                int height = (int) (collageImageView.getHeight() * templateView.scale);

                // Each slot gets its own layer, so the DST_IN mask below removes pixels only from
                // this slot's photo and not from the background or from other slots.
                canvas.saveLayer(left, top, left + width, top + height, paint, Canvas.ALL_SAVE_FLAG);

                //Draw selected photo
                canvas.save();
                canvas.translate(left, top);
                // Clipping keeps the photo from spilling past its slot rectangle.
                canvas.clipRect(0, 0, width, height);

                canvas.drawBitmap(
                        collageImageView.getImage(),
                        collageImageView.getScaleMatrix(),
                        paint
                );
                canvas.restore();

                //Draw mask image
                canvas.save();
                canvas.translate(left, top);
                // DST_IN keeps the photo's pixels only where the mask has coverage, weighted by
                // the mask's alpha.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                canvas.drawBitmap(
                        collageImageView.getMaskImage(),
                        collageImageView.getScaleMaskMatrix(),
                        paint
                );
                // Resetting the transfer mode makes later draws with the same paint behave
                // normally.
                paint.setXfermode(null);
                canvas.restore();

                // Pops the slot layer, compositing the masked photo into the full-canvas layer.
                canvas.restore();
            }
        }

        //Draw the template bitmap over the photos
        if (templateView.templateBitmap != null)
            canvas.drawBitmap(
                    templateView.templateBitmap,
                    BitmapUtils.fitRect(
                            templateView.outputWidth * templateView.scale,
                            templateView.outputHeight * templateView.scale,
                            templateView.templateBitmap.getWidth(),
                            templateView.templateBitmap.getHeight()
                    ),
                    paint);

        // This pops the full-canvas layer, compositing the masked photos and the frame onto the
        // background image.
        canvas.restore();
        // The composite is copied into a new bitmap so the source can be recycled; then
        // photoView's bitmap at the same scale is drawn over it from the top-left corner.
        Bitmap flatBitmap = Bitmap.createBitmap(canvasBitmap.getWidth(), canvasBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas flattenCanvas = new Canvas(flatBitmap);
        Paint flattenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        flattenCanvas.drawBitmap(canvasBitmap, 0, 0, flattenPaint);
        canvasBitmap.recycle();
        Bitmap bitmap = photoView.createBitmap(scale);
        flattenCanvas.drawBitmap(bitmap, 0, 0, flattenPaint);
        bitmap.recycle();
        System.gc();
        return flatBitmap;
    }

}
