/*
 * Shows an image passed by file path in the "ImagePath" extra and lets the user save a JPEG copy
 * to the resized-images folder or share the image. The file at that path is treated as temporary:
 * onBackPressed deletes it, and the back arrow routes through onBackPressed, so both exits clean
 * it up. Saving re-encodes the decoded previewBitmap, while sharing sends the file at imageFile
 * itself.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.collage.dialog.BitmapUtils;

import app.util.AdManager;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.io.File;

public class AfterCropImageActivity extends AppCompatActivity {
    public ImageView backButton;
    public Bitmap previewBitmap;
    public File imageFile;
    public TextView saveToGalleryButton;
    public TextView shareOnFeedButton;

    @Override
    public void onBackPressed() {
        // The input file is deleted on every back exit, from the system back key or the back
        // arrow, whether or not the image was saved.
        MediaUtils.deleteFile(getIntent().getStringExtra("ImagePath"));
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_after_crop_image);

        AdManager.showInterstitial(this);

        ImageView imageView = findViewById(R.id.imgView);

        try {
            imageFile = new File(getIntent().getStringExtra("ImagePath"));
            // If the file is missing, previewBitmap stays null and the image view stays empty.
            if (imageFile.exists()) {
                previewBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                imageView.setImageBitmap(previewBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton = findViewById(R.id.ivBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveToGalleryButton = findViewById(R.id.saveToGallery);

        saveToGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MediaUtils.createMediaDirectories(AfterCropImageActivity.this);
                    // Colons from the timestamp are replaced so the result is usable as a file
                    // name; a time part such as 12:30:05 becomes 12-30-05.
                    String filename = getString(R.string.app_name) + "_" + BitmapUtils.getTimestamp().replaceAll(":", "-") + ".jpg";
                    MediaUtils.saveBitmapAsJpeg(previewBitmap,
                            MediaUtils.getResizedImagesDirectory(AfterCropImageActivity.this),
                            filename);

                    // The directory string is joined to the name without a separator, so this path
                    // names the saved file only if the string from getResizedImagesDirectory ends
                    // with one.
                    File file = new File(MediaUtils.getResizedImagesDirectory(AfterCropImageActivity.this) + filename);
                    // The broadcast and scanFile both ask the media scanner to index the new JPEG
                    // so that it appears in gallery apps. The broadcast action is deprecated from
                    // API 29, and scanFile is the supported route.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    MediaScannerConnection.scanFile(
                            AfterCropImageActivity.this,
                            new String[]{file.toString()},
                            new String[]{"image/jpeg"}, null);

                    MediaUtils.showToast(AfterCropImageActivity.this, "Image saved successfully");
                    MediaUtils.logDownloadEvent(
                            AfterCropImageActivity.this,
                            "Resize Tool",
                            "Resize -> Preview -> Save",
                            "FeatureUsabilityEvent",
                            "InSaveCustomEvents");
                } catch (Exception e) {
                    e.printStackTrace();
                    MediaUtils.showToast(AfterCropImageActivity.this, "Problem while saving image");
                }
            }
        });

        shareOnFeedButton = findViewById(R.id.shareOnFeed);
        shareOnFeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MediaUtils.logDownloadEvent(
                        AfterCropImageActivity.this,
                        "Resize Tool",
                        "Resize -> Preview -> Share",
                        "FeatureUsabilityEvent",
                        "InSaveCustomEvents");

                // Shares the file named by the intent rather than the JPEG just saved, so sharing
                // works even when Save was never tapped.
                BitmapUtils.shareFile(
                        imageFile.getAbsolutePath(),
                        AfterCropImageActivity.this,
                        "image/*"
                );
            }
        });
    }
}
