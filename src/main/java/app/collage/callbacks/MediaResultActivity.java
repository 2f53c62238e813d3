/*
 * Base activity that turns results from other activities into typed callbacks, so subclasses
 * override only the empty hooks they need. onActivityResult dispatches on the request code and
 * converts path lists to file Uris where needed. mCapturedImageUri is saved and restored across
 * recreation so a capture result can still find its Uri.
 */
package app.collage.callbacks;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;

public abstract class MediaResultActivity extends BasePickerActivity {
    /**
     * Must be set before launching the request that returns with code 9970, since that result
     * reads the Uri from here and not from the intent.
     */
    public Uri mCapturedImageUri;

    public void onFilePicked(Uri filePath) {
    }

    public void onImagePicked(Uri imageUri) {
    }

    public void onUriPicked(Uri galleryImage) {
    }

    public void onImageCaptured(Uri imageUri) {
    }

    public void onImageCropped(Uri imageUri) {
    }

    public void onTextAdded(String text, int color, String font) {
    }

    public void onMultipleFilesPicked(Uri[] uriList) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results reach no hook.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Each path in the "result" string list becomes a file Uri, so two paths give a
                // two-element array passed in one call.
                case 9930:
                    ArrayList<String> files = intent.getStringArrayListExtra("result");
                    // A missing or empty list gives no callback.
                    if (files != null && files.size() > 0) {
                        Uri[] uriList = new Uri[files.size()];
                        for (int i = 0; i < uriList.length; i++) {
                            uriList[i] = Uri.fromFile(new File(files.get(i)));
                        }
                        onMultipleFilesPicked(uriList);
                        return;
                    }
                    return;
                case 9940:
                    onImagePicked(intent.getData());
                    return;
                case 9950:
                    // Only the first path of the list is used; any later ones are ignored.
                    ArrayList<String> paths = intent.getStringArrayListExtra("result");
                    if (paths != null && paths.size() > 0) {
                        onFilePicked(Uri.fromFile(new File(paths.get(0))));
                        return;
                    }
                    return;
                case 9970:
                    // A null Uri, such as one never set before the capture, gives no callback.
                    if (mCapturedImageUri != null) {
                        onImageCaptured(mCapturedImageUri);
                        return;
                    }
                    return;
                case 9980:
                    // Unlike 9990, this case checks both the intent and its data before calling
                    // onUriPicked.
                    if (intent != null && intent.getData() != null) {
                        onUriPicked(intent.getData());
                        return;
                    }
                    return;
                case 9990:
                    onUriPicked(intent.getData());
                    return;
                case 10000:
                    // When the extra is absent, color defaults to opaque black.
                    onTextAdded(intent.getStringExtra("content"), intent.getIntExtra("color", Color.BLACK), intent.getStringExtra("font"));
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity receives a bundle, so a fresh start leaves the field null.
        if (savedInstanceState != null) {
            this.mCapturedImageUri = savedInstanceState.getParcelable("mCapturedImageUri");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with onCreate: without this, a capture pending while the activity is recreated
        // would lose its Uri and 9970 would give no callback.
        outState.putParcelable("mCapturedImageUri", this.mCapturedImageUri);
    }
}
