/*
 * Applies a bundled background image to the collage fragment when its row is clicked. The asset is
 * decoded and written as a PNG into a backgrounds_image folder under the collage images directory.
 * The saved file's Uri is then set on the fragment's canvas and stored in CollageSession.photoBg.
 * Finally the fragment's pendingAction is set to 2 and its pickers are hidden.
 */
package app.ui.editor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import app.collage.dialog.CollageSession;
import app.collage.save.PhotoCollageFragment;
import app.util.MediaUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BackgroundClickListener implements View.OnClickListener {

    public final BackgroundAdapter backgroundAdapter;
    public final String fileName;

    public BackgroundClickListener(BackgroundAdapter backgroundAdapter, String fileName) {
        this.backgroundAdapter = backgroundAdapter;
        this.fileName = fileName;
    }

    @Override
    public void onClick(View v) {
        PhotoCollageFragment fragment = backgroundAdapter.fragment;
        
        Bitmap bitmap;
        
        // If the asset cannot be opened or read, the method returns at once, and the pickers stay
        // open.
        try (InputStream inStream = fragment.getActivity().getAssets().open("backgrounds_image/" + fileName)) {
            bitmap = BitmapFactory.decodeStream(inStream);
        } catch (Exception e) {
            return;
        }
        
        // The path is built by plain concatenation, so the directory string has to supply the
        // trailing separator.
        final File backgroundDir = new File(MediaUtils.getCollageImagesDirectory(fragment.getActivity()) + "backgrounds_image");
        
        if (!backgroundDir.isDirectory()) {
            backgroundDir.mkdirs();
            // The no-media marker is created only when the folder is first made.
            MediaUtils.createNoMediaFile(backgroundDir);
        }
        
        // The copy keeps the asset's file name, so choosing the same background again writes over
        // the earlier file.
        final File file = new File(backgroundDir.getAbsolutePath(), fileName);
        FileOutputStream fOut = null;
        
        try {
            fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            
            // The canvas, the session and pendingAction are updated only if writing the PNG did
            // not throw.
            fragment.canvasView.setPhotoBackground(Uri.fromFile(file));
            CollageSession.getInstance().photoBg = Uri.fromFile(file);
            fragment.pendingAction = 2;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fOut != null) {
                    fOut.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        // Runs whether or not the save succeeded.
        fragment.hidePickers();
    }
}
