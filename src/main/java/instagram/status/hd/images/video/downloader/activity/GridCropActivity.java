/*
 * Lets the user crop an image whose path comes from the intent extras, with rotate, flip and three
 * grid-shape buttons. Each grid button sets the crop aspect ratio and chunkCount together: 3:3
 * gives 9, 3:2 gives 6 and 3:1 gives 3. Done saves the crop to the cache. In resize mode it
 * returns that path to the caller. Otherwise it opens AfterPhotoGridCropActivity with the path and
 * chunkCount, and passes that activity's success back up. The cropped file at croppedPath is
 * deleted when the screen is left through onBackPressed.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.FileProvider;

import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.crop_image.CropImageView;

import java.io.File;

public class GridCropActivity extends AppCompatActivity {

    public String imagePath;
    public String croppedPath;
    /**
     * The default of 9 matches grid 1, which is selected at startup, and the initial 1:1 ratio has
     * the same shape as 3:3.
     */
    public int chunkCount = 9;
    public CropImageView cropView;
    public TextView doneButton;
    public ImageView rotateButton;
    public ImageView backButton;
    public ImageView flipButton;
    public ImageView grid1Button, grid2Button, grid3Button;
    public TextView titleText;
    public LinearLayout optionLayout;
    /**
     * Set when the extras contain "isFromResize". Only the presence of that key counts, not its
     * value.
     */
    public boolean fromResize = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);


        // 1000 is the request code for AfterPhotoGridCropActivity. On success, RESULT_OK is
        // passed up and the activity leaves through onBackPressed, which also deletes the cropped
        // file.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                GridCropActivity.this.setResult(RESULT_OK);
                onBackPressed();
            }
        }

    }

    @Override
    public void onBackPressed() {
        MediaUtils.deleteFile(croppedPath);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_crop_imageview);

        cropView = findViewById(R.id.cropImageView);
        Bundle data = getIntent().getExtras();
        try {
            // If there are no extras at all, data is null. The exception is caught below, and the
            // image is never loaded.
            if (data.containsKey("isFromResize")) {

                optionLayout = findViewById(R.id.option_ll);
                optionLayout.setVisibility(View.GONE);
                titleText = findViewById(R.id.tvTitle);
                titleText.setText("");
                fromResize = true;

            }

            // If the "Camera" flag is missing it reads as false, so the path comes from
            // "LoadImagePath".
            if (data.getBoolean("Camera")) {
                imagePath = data.getString("CameraImagePath");
            } else {
                imagePath = data.getString("LoadImagePath");
            }
            // The authority must match a FileProvider declared as the package name plus
            // ".provider", and the file must lie under one of its configured roots. Otherwise
            // getUriForFile throws an exception, which is caught below.
            Uri imageUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(imagePath));

            cropView.setImageUriAsync(imageUri);
            // A 1:1 ratio has the same shape as the 3:3 grid that starts out selected.
            cropView.setAspectRatio(1, 1);
            cropView.setGuidelines(CropImageView.Guidelines.ON);
            cropView.setBackgroundColor(getColor(R.color.background_new));
        } catch (Exception e) {
            e.printStackTrace();
        }
        doneButton = findViewById(R.id.tvDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // getCroppedImage applies the current crop window, rotation and flips before
                    // the bitmap is saved.
                    croppedPath = MediaUtils.saveBitmapToCache(GridCropActivity.this, cropView.getCroppedImage(), "");
                    if (fromResize) {
                        Intent intent = new Intent();
                        intent.putExtra("ImagePath", croppedPath);
                        setResult(RESULT_OK, intent);
                        // finish() does not pass through onBackPressed, so the cropped file is not
                        // deleted here and its path goes to the caller.
                        finish();
                    } else {
                        Intent intent = new Intent(GridCropActivity.this, AfterPhotoGridCropActivity.class);
                        intent.putExtra("ImagePath", croppedPath);
                        intent.putExtra("chunks", chunkCount);
                        // Request code 1000 is the one checked in onActivityResult.
                        startActivityForResult(intent, 1000);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rotateButton = findViewById(R.id.ivRotate);
        rotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap adds another 90 degrees of rotation to the image.
                cropView.rotateImage(90);
            }
        });
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        flipButton = findViewById(R.id.ivFlip);
        flipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                PopupMenu popup = new PopupMenu(GridCropActivity.this, view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.crop_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        if (item.getItemId() == R.id.flipHorizontally) {
                            cropView.flipImageHorizontally();
                            return true;
                        } else if (item.getItemId() == R.id.flipVertically) {
                            cropView.flipImageVertically();
                            return true;
                        }
                        // Returning false tells the popup that any other menu item was not handled
                        // here.
                        return false;
                    }
                });
                popup.show();

            }
        });
        grid1Button = findViewById(R.id.grid_1);
        grid1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cropView.setAspectRatio(3, 3);
                chunkCount = 9;

                // Only one grid button is selected at a time, showing which chunk count the Done
                // button will use.
                grid1Button.setSelected(true);
                grid2Button.setSelected(false);
                grid3Button.setSelected(false);

            }
        });
        grid2Button = findViewById(R.id.grid_2);
        grid2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cropView.setAspectRatio(3, 2);
                chunkCount = 6;
                grid1Button.setSelected(false);
                grid2Button.setSelected(true);
                grid3Button.setSelected(false);
            }
        });
        grid3Button = findViewById(R.id.grid_3);
        grid3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                cropView.setAspectRatio(3, 1);
                chunkCount = 3;
                grid1Button.setSelected(false);
                grid2Button.setSelected(false);
                grid3Button.setSelected(true);
            }
        });
        // Matches the startup chunkCount of 9 so that the selected button agrees with what Done
        // will send.
        grid1Button.setSelected(true);
    }
}
