/*
 * Adds a bundled sticker to the template editor on click. The asset is decoded and saved as a PNG
 * in a stickers folder under the collage images directory. It is then wrapped in an ImageEntity,
 * placed centred on photoView at half initial scale, and added to photoView. The layer is also
 * appended to CollageSession's images list when that list exists. The activity's overlays are
 * hidden at the end even if saving failed, but a failed asset read returns before any of this.
 */
package app.ui.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import instagram.status.hd.images.video.downloader.collage.multitouch.controller.ImageEntity;
import instagram.status.hd.images.video.downloader.collage.ui.TemplateDetailActivity;

import app.collage.dialog.CollageSession;
import app.util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StickerClickListener implements View.OnClickListener {

    public final StickerAdapter stickerAdapter;
    public final String fileName;

    public StickerClickListener(StickerAdapter stickerAdapter, String fileName) {
        this.stickerAdapter = stickerAdapter;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        // Throws a ClassCastException unless the StickerAdapter was built with a
        // TemplateDetailActivity context.
        TemplateDetailActivity activity = (TemplateDetailActivity) stickerAdapter.context;
        
        Bitmap bitmap;
        
        try (InputStream inStream = activity.getAssets().open("stickers/" + fileName)) {
            bitmap = BitmapFactory.decodeStream(inStream);
        } catch (IOException e) {
            // Only an IOException from opening or reading the asset leads here; the overlays stay
            // shown.
            return;
        }
        
        // The copy keeps the asset's file name, so picking the same sticker again writes over the
        // same file.
        // No separator is added here, so the directory string must already end with one.
        final File stickerDir = new File(MediaUtils.getCollageImagesDirectory(activity) + "stickers");
        
        if (!stickerDir.isDirectory()) {
            stickerDir.mkdirs();
            // The no-media marker is created only when the folder is first made.
            MediaUtils.createNoMediaFile(stickerDir);
        }
        
        final File file = new File(stickerDir.getAbsolutePath(), fileName);
        FileOutputStream fOut = null;
        
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            
            final ImageEntity layer = new ImageEntity(Uri.fromFile(file), activity.getResources());
            layer.initialScale = 0.5d;
            layer.isBackground = false;
            // Centres the layer: x is (view width − layer width) / 2, so a 1080-wide view and a
            // 400-wide layer give 340, and y is found the same way from the heights.
            layer.place(activity, (activity.photoView.getWidth() - layer.width) / 2, (activity.photoView.getHeight() - layer.height) / 2, 0f);
            activity.photoView.addEntity(layer);
            
            // When the session list is null, the sticker appears on photoView but is not recorded
            // in the session.
            if (CollageSession.getInstance().images != null) {
                CollageSession.getInstance()
                        .images.add(layer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        
        // Reached after the finally block whether the save succeeded or not.
        activity.hideOverlays();
    }
}
