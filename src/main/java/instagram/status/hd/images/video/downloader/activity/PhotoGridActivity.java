/*
 * Lets the user pick one photo and passes it to GridCropActivity. The select button checks storage
 * permissions, requesting them under code 333 when needed, then opens a gallery chooser under code
 * 106. The chosen image's file path goes to the crop screen under code 1000, and when that screen
 * returns RESULT_OK this activity closes itself. Code 333 is handled both as a permission result
 * and, on Android 11 and later, as an activity result judged by all-files access.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

public class PhotoGridActivity extends AppCompatActivity  {
    public ImageView  imageBack;
    public Button selectPhotoButton;


    /**
     * Any app that answers ACTION_GET_CONTENT for images can appear in the chooser. The result
     * returns to onActivityResult under requestId, which every caller here passes as 106.
     */
    public final void openGalleryPicker(int requestId) {
        Intent pickerIntent = new Intent();
        pickerIntent.setType("image/*");
        pickerIntent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(pickerIntent, "Select Picture"), requestId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful crop closes this screen as well, returning to whatever opened it.
        if (requestCode == 1_000 && resultCode == RESULT_OK) {
            onBackPressed();
        } else if (requestCode == 106 && resultCode == RESULT_OK) {
            if (data != null) {
                try {
                    Uri imageUri = data.getData();
                    if (imageUri != null) {
                        Intent cropIntent = new Intent(PhotoGridActivity.this, GridCropActivity.class);
                        // The crop screen receives a file path resolved through
                        // MediaUtils.getPathFromUri, not the Uri itself. A failure while resolving
                        // is printed, and nothing opens.
                        cropIntent.putExtra("LoadImagePath", MediaUtils.getPathFromUri(PhotoGridActivity.this, imageUri));
                        cropIntent.putExtra("Gallery",true);
                        startActivityForResult(cropIntent, 1_000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            try {
                // This branch receives every other code but acts only on 333, and only on Android
                // 11 and later. It ignores the result code and checks only whether all-files
                // access is now granted.
                if (requestCode == 333 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    if (Environment.isExternalStorageManager()) {
                        openGalleryPicker(106);
                    } else {
                        MediaUtils.showToast(PhotoGridActivity.this, "Allow permission for storage access!");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        MediaUtils.applyNightMode(this);

        setContentView(R.layout.activity_photo_grid);


        imageBack = (ImageView) findViewById(R.id.ivBack);
        imageBack.setOnClickListener((View v) -> onBackPressed());
        selectPhotoButton = findViewById(R.id.btnSelectPhoto);
        selectPhotoButton.setOnClickListener((View v) -> {
            // The request is made only when both READ and WRITE are denied. If either one is
            // granted, the picker opens directly.
            if (ContextCompat.checkSelfPermission(PhotoGridActivity.this.getApplicationContext(), "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(PhotoGridActivity.this.getApplicationContext(), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(PhotoGridActivity.this, (new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}), 333);
            } else {
                openGalleryPicker(106);
            }
        });

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 333 is handled, and only the first grant result decides. An empty array counts
        // as refused.
        if (requestCode == 333) {
            try {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openGalleryPicker(106);
                } else {
                    MediaUtils.showToast(PhotoGridActivity.this, "Allow permission for storage access!");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
