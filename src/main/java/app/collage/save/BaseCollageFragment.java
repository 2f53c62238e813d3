/*
 * Subclasses supply the three add hooks, and onActivityResult turns each picker's reply into Uris
 * or text and calls the matching hook once. For images it prefers file Uris, so later code gets a
 * real path when one can be found. The context and activity come from onAttach, so toFileUri and
 * isReady only work once the fragment is attached.
 */
package app.collage.save;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Base of the scrapbook fragment: keeps its activity and context from attach on, and hands the
 * results of its pickers to the hooks: 102 (system picker) and 1001 (PickImageActivity) images,
 * 1000 a new text.
 */
public abstract class BaseCollageFragment extends Fragment {
    public Activity activity;
    public Context context;

    @Override
    public void onAttach(Context context) {
        // Kept before super.onAttach, and used later by toFileUri to resolve paths.
        this.context = context;
        // With a non-Activity context the activity stays null and isReady returns false.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
        super.onAttach(context);
    }

    /**
     * Callers such as the sticker adapter check this before touching the fragment's views, so a
     * late tap on a detached or closing screen does nothing.
     */
    public boolean isReady() {
        return isAdded() && activity != null && !activity.isFinishing();
    }

    public abstract void onImageAdded(Uri uri);

    public abstract void onImagesAdded(Uri[] uris);

    public abstract void onTextAdded(String text, int color, String font);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty replies are dropped for every request code, so the hooks never get a
        // null intent.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        switch (requestCode) {
            case 102:
                // A multi-select pick arrives as ClipData and a single pick in getData. For
                // example, three chosen photos give one onImagesAdded call with three Uris.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    Uri[] uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < uris.length; i++) {
                        uris[i] = toFileUri(clipData.getItemAt(i).getUri());
                    }
                    onImagesAdded(uris);
                } else if (data.getData() != null) {
                    onImageAdded(toFileUri(data.getData()));
                }
                break;
            case 1001:
                ArrayList<String> paths = data.getStringArrayListExtra("result");
                // A missing or empty path list makes no call at all.
                if (paths != null && paths.size() > 0) {
                    Uri[] uris = new Uri[paths.size()];
                    for (int i = 0; i < uris.length; i++) {
                        uris[i] = Uri.fromFile(new File(paths.get(i)));
                    }
                    onImagesAdded(uris);
                }
                break;
            case 1000:
                // The colour falls back to black when the extra is absent; content and font may
                // still be null.
                onTextAdded(data.getStringExtra("content"), data.getIntExtra("color", Color.BLACK), data.getStringExtra("font"));
                break;
        }
    }

    /** The file Uri of a picked document when its path is known, else the Uri itself. */
    public Uri toFileUri(Uri uri) {
        // Path lookup can throw for unusual Uris, so it is caught and the method falls back to the
        // Uri it was given.
        try {
            String path = MediaUtils.getPathFromUri(context, uri);
            // The path is used only when the file really exists; otherwise the original Uri is
            // returned unchanged.
            if (path != null && new File(path).exists()) {
                return Uri.fromFile(new File(path));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return uri;
    }
}
