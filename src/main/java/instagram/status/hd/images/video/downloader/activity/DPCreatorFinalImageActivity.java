/*
 * Shows the rendered profile picture whose cached file path arrives as the "ImagePath" extra. It
 * offers saving a JPEG copy to the gallery or sharing the file. An interstitial ad is requested as
 * the screen opens. Leaving through back deletes the cached file passed in.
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

public class DPCreatorFinalImageActivity extends AppCompatActivity {

    public ImageView backButton;
    public Bitmap finalBitmap;
    public File imageFile;
    public TextView saveButton, shareButton;

    @Override
    public void onBackPressed() {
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
        ImageView postImage = findViewById(R.id.imgView);

        try {
            // If the extra is missing, new File(null) throws and the catch leaves finalBitmap
            // null. A path to a file that no longer exists also leaves it null, and nothing is
            // shown.
            imageFile = new File(getIntent().getStringExtra("ImagePath"));
            if (imageFile.exists()) {
                finalBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                postImage.setImageBitmap(finalBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveButton = findViewById(R.id.saveToGallery);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    MediaUtils.createMediaDirectories(DPCreatorFinalImageActivity.this);
                    // The file name is the app name plus a timestamp, with colons swapped for
                    // hyphens so the name has no colon characters.
                    String enhancedImageName = getString(R.string.app_name) + "_" + BitmapUtils.getTimestamp().replaceAll(":", "-") + ".jpg";
                    MediaUtils.saveBitmapAsJpeg(finalBitmap, MediaUtils.getDpCreatorImagesDirectory(DPCreatorFinalImageActivity.this), enhancedImageName);
                    // The path is joined by plain string concatenation, so it points at the saved
                    // file only when the directory string ends with a separator.
                    File bitmapFile = new File(MediaUtils.getDpCreatorImagesDirectory(DPCreatorFinalImageActivity.this) + enhancedImageName);
                    // Both the legacy scan broadcast and MediaScannerConnection are used to get
                    // the new JPEG indexed so it shows up in gallery apps.
                    DPCreatorFinalImageActivity.this.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(bitmapFile)));
                    MediaScannerConnection.scanFile(DPCreatorFinalImageActivity.this, new String[]{bitmapFile.toString()}, new String[]{"image/jpeg"}, null);
                    MediaUtils.showToast(DPCreatorFinalImageActivity.this, "Image saved successfully");

                    MediaUtils.logDownloadEvent(DPCreatorFinalImageActivity.this, "DP Creator Tool", "DP Creator -> Save", "FeatureUsabilityEvent", "InSaveCustomEvents");
                } catch (Exception e) {
                    e.printStackTrace();
                    MediaUtils.showToast(DPCreatorFinalImageActivity.this, "Problem while saving image");
                }
            }
        });

        shareButton = findViewById(R.id.shareOnFeed);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MediaUtils.logDownloadEvent(DPCreatorFinalImageActivity.this, "DP Creator Tool", "DP Creator -> Share", "FeatureUsabilityEvent", "InSaveCustomEvents");
                // Shares the cached PNG passed in through the intent, not the JPEG that Save
                // writes, so sharing works even if the user never saves.
                BitmapUtils.shareFile(imageFile.getAbsolutePath(), DPCreatorFinalImageActivity.this, "image/*");

            }
        });
    }


}
