/*
 * Lets the user edit one image and save the result. The image is shown twice: full size in a
 * PhotoView and as a blurred, downscaled preview. The path comes from intent extras. The crop tab
 * runs GridCropActivity for a result, and its output replaces both images. The blur seek bar and
 * rotate rebuild the preview from photoView's bitmap, while flip mirrors each view's own bitmap.
 * The tab listeners share selection state and the flags blurEnabled, backgroundSelected, cropped,
 * flipped and rotated; the done button reads these to log which features were used. Done then
 * captures frameLayout into a bitmap, saves it to the cache and opens AfterCropImageActivity with
 * the saved path.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;

import com.github.chrisbanes.photoview.PhotoView;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

public class ResizeMainActivity extends AppCompatActivity {

    /**
     * Set only when the activity is opened from the camera, and then it is the same uri as
     * imageUri.
     */
    public Uri cameraUri;
    /**
     * Both image views load this uri at start, and imagePath is the raw extra string it was parsed
     * from; imagePath is also what the crop tab passes on. outputPath first holds the crop result
     * file and, after done, the saved cache file, and back deletes whichever it holds.
     */
    public Uri imageUri;
    public String imagePath, outputPath;
    public Boolean fromCamera;
    public Boolean fromGallery;
    public TextView cropTab;
    public TextView flipTab;
    public TextView rotateTab;
    public TextView blurTab;
    public TextView backgroundTab;
    public RelativeLayout backgroundLayout;
    public PhotoView photoView;
    /**
     * Last colour picked on the colour seek bar; it is painted on backgroundLayout every time the
     * background tab opens, and until a colour is picked this starting value is used.
     */
    public int backgroundColor = 0x312;
    /**
     * Counts quarter turns as 0, 90, 180 or 270 and restarts at 0 after a crop; the bitmaps
     * themselves are always turned by a fixed 90 per tap.
     */
    public int rotationDegrees = 0;
    /**
     * Radius read by blurBitmap. The starting 12 is used for the first preview until the seek bar
     * moves, and the seek bar keeps it within 0..25.
     */
    public int blurRadius = 12;
    public SeekBar blurSeekBar;
    public LinearLayout blurLayout;
    public LinearLayout colorLayout;
    public ColorSeekBar colorSeekBar;
    public ImageView backButton;
    public TextView doneButton;
    /**
     * cropped, flipped and rotated are only ever set to true and are read by done for event
     * logging. backgroundSelected is true while the background tab is the last of the
     * background/blur pair to be opened.
     */
    public boolean cropped, flipped, rotated, backgroundSelected;
    /**
     * The opposite of backgroundSelected; it starts true because the blur tab starts selected.
     */
    public boolean blurEnabled = true;
    public ImageView previewImageView;
    public FrameLayout frameLayout;

    /**
     * Returns a new bitmap. createBitmap moves the rotated bounds back to the origin, so a
     * 90-degree turn swaps the sides: 1080x1920 becomes 1920x1080. Passing filter true smooths the
     * resampling.
     */
    public static Bitmap rotateBitmap(ResizeMainActivity resizeMainActivity, Bitmap bitmap,
                                      float degrees) {
        Matrix matrix = new Matrix();
        matrix.setRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    /**
     * preScale(-1, 1) negates x, mirroring left to right. createBitmap shifts the mirrored bounds
     * back to the origin, so the size is kept.
     */
    public static Bitmap flipHorizontally(ResizeMainActivity resizeMainActivity, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(-1.0f, 1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    /**
     * Same as flipHorizontally, but it negates y, mirroring top to bottom.
     */
    public static Bitmap flipVertically(ResizeMainActivity resizeMainActivity, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }

    // Downscales the bitmap and blurs it with RenderScript using the current blur radius. Radius 0
    // returns the bitmap itself, as the seek bar shows it at 0.
    public Bitmap blurBitmap(Bitmap bitmap) {
        if (blurRadius == 0) {
            return bitmap;
        }
        // Blurs a tenth-size copy, so a 1080x1920 bitmap becomes 108x192. The blur runs on fewer
        // pixels, and a given radius covers ten times as much of the picture.
        float blurScaleRatio = 0.1f;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                Math.round((float) bitmap.getWidth() * blurScaleRatio),
                Math.round((float) bitmap.getHeight() * blurScaleRatio), false);
        // If RenderScript throws below, this unblurred tenth-size bitmap is returned instead of
        // null.
        Bitmap outputBitmap = Bitmap.createBitmap(scaledBitmap);
        try {
            RenderScript renderScript = RenderScript.create(this);
            ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            Allocation input = Allocation.createFromBitmap(renderScript, scaledBitmap);
            Allocation output = Allocation.createFromBitmap(renderScript, outputBitmap);
            // ScriptIntrinsicBlur accepts radii above 0 up to 25, which is the range the seek bar
            // keeps blurRadius in; the 0 case has already returned above.
            blurScript.setRadius((float) blurRadius);
            blurScript.setInput(input);
            // forEach writes the blurred pixels into the output allocation, and copyTo then moves
            // them into outputBitmap.
            blurScript.forEach(output);
            output.copyTo(outputBitmap);
            // Frees the native objects of this call. From API 23 on, create returns one shared
            // context, which ignores destroy; before that, each call's own context is freed.
            input.destroy();
            output.destroy();
            blurScript.destroy();
            renderScript.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return outputBitmap;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        try {
            if (requestCode == 1000) {
                // Handles the crop screen's result, which is request 1000 from the crop tab. The
                // tab row is restored for every result, including cancel: blur is reselected while
                // the preview is showing, otherwise background.
                if (previewImageView.getVisibility() == View.VISIBLE) {
                    backgroundTab.setSelected(false);
                    blurTab.setSelected(true);
                }else{
                    backgroundTab.setSelected(true);
                    blurTab.setSelected(false);
                }
                cropTab.setSelected(false);
                // A null result intent throws inside the inner try and nothing is changed.
                if (resultCode == RESULT_OK) {
                    try {
                        rotationDegrees = 0;
                        // The crop replaces the working image, so earlier quarter turns no longer
                        // count. imagePath is left as it was, so cropping again reopens the image
                        // the activity started with.
                        outputPath = intent.getStringExtra("ImagePath");
                        // decodeFile returns null for an unreadable file. blurBitmap then throws
                        // (above radius 0) and cropped stays false, but photoView has already been
                        // set to the null bitmap.
                        Bitmap croppedBitmap = BitmapFactory.decodeFile(outputPath);
                        photoView.setImageBitmap(croppedBitmap);
                        // The preview is rebuilt from the cropped bitmap at the current
                        // blurRadius, which drops any flips or rotations shown before.
                        previewImageView.setImageBitmap(blurBitmap(croppedBitmap));
                        previewImageView.invalidate();
                        cropped = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Deletes whichever file outputPath names before leaving: the latest crop result or, after
        // done, the saved image.
        MediaUtils.deleteFile(outputPath);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_resize_main);
        final Bundle extras = getIntent().getExtras();
        // getBoolean gives false for a missing key, so a missing flag means that source is not
        // used.
        fromCamera = extras.getBoolean("Camera");
        fromGallery = extras.getBoolean("Gallery");

        try {
            Uri uri;
            if (fromCamera) {
                imagePath = extras.getString("CameraImagePath");
                uri = Uri.parse(imagePath);
                imageUri = uri;
                cameraUri = uri;
            }
            // This check runs after the camera branch. With both flags set, imageUri ends as the
            // gallery uri while cameraUri keeps the camera one; with neither set, both uris stay
            // null.
            if (fromGallery) {
                imagePath = extras.getString("LoadImagePath");
                uri = Uri.parse(imagePath);
                imageUri = uri;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        doneButton = (TextView) findViewById(R.id.tvDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Blur and background are each logged only when their tab is the current one, so
                // at most one of the two is logged. Flip, rotate and crop are logged if they were
                // done at any point.
                if (blurEnabled && blurTab.isSelected()) {
                    MediaUtils.logDownloadEvent(ResizeMainActivity.this, "Resize Tool",
                            "Resize -> Blur", "FeatureUsabilityEvent", "InSaveCustomEvents");
                }
                if (flipped) {
                    MediaUtils.logDownloadEvent(ResizeMainActivity.this, "Resize Tool",
                            "Resize -> Flip", "FeatureUsabilityEvent", "InSaveCustomEvents");
                }
                if (backgroundSelected && backgroundTab.isSelected()) {
                    MediaUtils.logDownloadEvent(ResizeMainActivity.this, "Resize Tool",
                        "Resize -> Background Color", "FeatureUsabilityEvent", "InSaveCustomEvents");
                }
                if (rotated) {
                    MediaUtils.logDownloadEvent(ResizeMainActivity.this, "Resize Tool",
                            "Resize -> Rotate", "FeatureUsabilityEvent", "InSaveCustomEvents");
                }
                if (cropped) {
                    MediaUtils.logDownloadEvent(ResizeMainActivity.this, "Resize Tool",
                            "Resize -> Crop", "FeatureUsabilityEvent", "InSaveCustomEvents");
                }
                // The crop result file is deleted before outputPath is reused for the saved image.
                MediaUtils.deleteFile(outputPath);
                Intent intent = new Intent(ResizeMainActivity.this, AfterCropImageActivity.class);
                try {
                    // The saved picture is taken from frameLayout through captureView, not from
                    // the bitmaps held in the fields.
                    Bitmap bitmap = MediaUtils.captureView(ResizeMainActivity.this, frameLayout);
                    MediaUtils.createMediaDirectories(ResizeMainActivity.this);
                    outputPath = MediaUtils.saveBitmapToCache(ResizeMainActivity.this, bitmap, "");
                } catch (Exception e2) {
                    e2.printStackTrace();
                    MediaUtils.showToast(ResizeMainActivity.this, "Problem while saving image");
                    return;
                }
                intent.putExtra("ImagePath", outputPath);
                startActivity(intent);
            }
        });
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });

        backgroundTab = (TextView) findViewById(R.id.tvBackground);
        cropTab = (TextView) findViewById(R.id.tvCrop);
        flipTab = (TextView) findViewById(R.id.tvFlip);
        rotateTab = (TextView) findViewById(R.id.tvRotate);
        blurTab = (TextView) findViewById(R.id.tvBlur);
        // Blur is the starting mode, which matches blurEnabled starting as true.
        blurTab.setSelected(true);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rlBackground);
        frameLayout = findViewById(R.id.framell);
        frameLayout.setDrawingCacheEnabled(true);

        blurLayout = (LinearLayout) findViewById(R.id.seekBar_ll);
        blurSeekBar = (SeekBar) findViewById(R.id.seekBar);
        blurSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                try {
                    // Map the progress to a blur radius between 0 and 25
                    blurRadius = progress / 4;
                    // With a seek bar max of 100, progress 100 gives 25 and progress 4 to 7 give 1.
                    // The clamps only matter if the max is raised above 103.
                    if (blurRadius > 25) {
                        blurRadius = 25;
                    }
                    if (blurRadius < 0) {
                        blurRadius = 0;
                    }
                    // Radius 0 shows photoView's full-size bitmap unblurred. Values 1..25 blur
                    // from photoView, so flips and rotations are carried into the preview.
                    if (blurRadius > 0 && blurRadius <= 25) {
                        // The cast expects a BitmapDrawable in photoView; any other drawable
                        // throws, and the catch leaves the preview as it was.
                        previewImageView.setImageBitmap(blurBitmap(((BitmapDrawable) photoView.getDrawable()).getBitmap()));
                        previewImageView.invalidate();
                    } else if (blurRadius == 0) {
                        previewImageView.setImageBitmap(((BitmapDrawable) photoView.getDrawable()).getBitmap());
                        previewImageView.invalidate();
                    } else {
                        Log.e("BLUR", "actualRadius invalid: " + blurRadius);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        colorLayout = (LinearLayout) findViewById(R.id.color_ll);
        colorSeekBar = (ColorSeekBar) findViewById(R.id.color_seek_bar);
        colorSeekBar.setOnColorChangeListener(new ColorSeekBar.OnColorChangeListener() {
            public void onColorChangeListener(int position, int alphaPosition, int color) {
                try {
                    // Each colour change is painted at once and stored, so switching to blur and
                    // back to background brings it back.
                    backgroundLayout.setBackgroundColor(color);
                    backgroundColor = color;
                    colorSeekBar.getColor(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        try {
            // photoView keeps the full-size image. previewImageView loads the same uri and is
            // immediately replaced by a blurred copy at the starting radius of 12.
            photoView = (PhotoView) findViewById(R.id.photo_view);
            photoView.setImageURI(imageUri);
            previewImageView = (ImageView) findViewById(R.id.imageView);
            previewImageView.setImageURI(imageUri);
            previewImageView.setImageBitmap(blurBitmap(((BitmapDrawable) previewImageView.getDrawable()).getBitmap()));
            previewImageView.invalidate();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        backgroundTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Background mode hides the preview and the blur bar and shows the colour bar.
                    // It also flips backgroundSelected and blurEnabled together, which is what the
                    // done button's logging checks.
                    backgroundTab.setSelected(true);
                    blurTab.setSelected(false);
                    cropTab.setSelected(false);
                    rotateTab.setSelected(false);
                    flipTab.setSelected(false);
                    blurLayout.setVisibility(View.INVISIBLE);
                    previewImageView.setVisibility(View.INVISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                    backgroundLayout.setBackgroundColor(backgroundColor);
                    backgroundSelected = true;
                    blurEnabled = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        blurTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    backgroundTab.setSelected(false);
                    blurTab.setSelected(true);
                    cropTab.setSelected(false);
                    rotateTab.setSelected(false);
                    flipTab.setSelected(false);
                    previewImageView.setVisibility(View.VISIBLE);
                    blurLayout.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.INVISIBLE);
                    // Blur mode resets backgroundLayout to the theme colour but keeps
                    // backgroundColor, so the picked colour returns when the background tab is
                    // opened again.
                    backgroundLayout.setBackgroundColor(getColor(R.color.background_new));
                    backgroundSelected = false;
                    blurEnabled = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cropTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    backgroundTab.setSelected(false);
                    blurTab.setSelected(false);
                    cropTab.setSelected(true);
                    rotateTab.setSelected(false);
                    flipTab.setSelected(false);
                    // Crop always starts from imagePath and is sent as a gallery load, even when
                    // the image came from the camera; the result comes back to onActivityResult
                    // under 1000.
                    Intent intent = new Intent(ResizeMainActivity.this, GridCropActivity.class);
                    intent.putExtra("LoadImagePath", imagePath);
                    intent.putExtra("isFromResize", true);
                    intent.putExtra("Gallery", true);
                    startActivityForResult(intent, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        flipTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    cropTab.setSelected(false);
                    rotateTab.setSelected(false);
                    flipTab.setSelected(true);
                    PopupMenu popupMenu = new PopupMenu(ResizeMainActivity.this, view);
                    // The popup offers a horizontal and a vertical flip. Any other item returns
                    // false, and dismissing the popup deselects the tab.
                    popupMenu.getMenuInflater().inflate(R.menu.crop_menu, popupMenu.getMenu());
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem menuItem) {
                            try {
                                if (menuItem.getItemId() == R.id.flipHorizontally) {
                                    // Each view is mirrored from its own current bitmap. The
                                    // preview's blurred bitmap is flipped directly without
                                    // blurring again, and photoView's full-size bitmap is flipped
                                    // too, so a later blur or rotate starts from the flipped
                                    // image.
                                    previewImageView.setImageBitmap(flipHorizontally(ResizeMainActivity.this,
                                            ((BitmapDrawable) previewImageView.getDrawable()).getBitmap()));
                                    photoView.setImageBitmap(flipHorizontally(ResizeMainActivity.this,
                                            ((BitmapDrawable) photoView.getDrawable()).getBitmap()));
                                    flipped = true;
                                    return true;
                                } else if (menuItem.getItemId() != R.id.flipVertically) {
                                    return false;
                                } else {
                                    previewImageView.setImageBitmap(flipVertically(ResizeMainActivity.this,
                                            ((BitmapDrawable) previewImageView.getDrawable()).getBitmap()));
                                    photoView.setImageBitmap(flipVertically(ResizeMainActivity.this,
                                            ((BitmapDrawable) photoView.getDrawable()).getBitmap()));
                                    flipped = true;
                                    return true;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        }
                    });
                    popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                        public void onDismiss(PopupMenu popupMenu) {
                            flipTab.setSelected(false);
                        }
                    });
                    popupMenu.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        rotateTab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    cropTab.setSelected(false);
                    // The rotate tab is never left selected; each tap is one 90-degree step.
                    rotateTab.setSelected(false);
                    flipTab.setSelected(false);
                    // The value goes 0, 90, 180, 270 and back to 0 on the fourth tap.
                    rotationDegrees = (rotationDegrees + 90) % 360;
                    // Both rotations read photoView's bitmap before it is replaced, so the preview
                    // and photoView turn by the same 90 degrees. Replacing photoView first would
                    // make the preview turn 180. The preview is blurred again at the current
                    // radius.
                    previewImageView.setImageBitmap(blurBitmap(rotateBitmap(ResizeMainActivity.this,
                            ((BitmapDrawable) photoView.getDrawable()).getBitmap(), 90.0f)));
                    photoView.setImageBitmap(rotateBitmap(ResizeMainActivity.this,
                            ((BitmapDrawable) photoView.getDrawable()).getBitmap(), 90.0f));
                    rotated = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
