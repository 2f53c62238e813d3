/*
 * Lets the user build a framed profile picture. They pick a photo from storage and choose one
 * frame and one badge from two horizontal strips, and these are layered in a square layout. The
 * starting frame comes in through the "frameUrl" int extra, and the photo arrives in
 * onActivityResult, which also passes its Uri to the frame adapter. Preview and Done both flatten
 * finalProfileLayout into a PNG in the cache and send its path to the next screen as "ImagePath".
 * Each new capture and each back press deletes the previous temporary file first, so at most one
 * cached render is tracked here at a time.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import com.bumptech.glide.Glide;

import app.adapter.BadgeSelectAdapter;
import app.adapter.FrameSelectAdapter;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

import java.util.ArrayList;

public class DPCreatorActivity extends AppCompatActivity {
    public SubsamplingScaleImageView profileImageView;
    public ImageView badgeImage, frameImage, previewButton, backButton, frameTabButton, badgeTabButton;
    public TextView doneButton, selectImageButton;
    public Uri selectedImageUri;
    public FrameLayout finalProfileLayout, profileLayout;
    public String imagePath;
    public static final int initialSelection = 0;

    /**
     * selectedFrame is filled from the launching intent in onCreate and must be set before
     * FrameSelectAdapter is built, because the adapter receives it by value. selectedBadge keeps
     * its default of 0. profileSize is the side in pixels of the square photo area.
     */
    public int selectedFrame, selectedBadge, profileSize;

    public RecyclerView frameList, badgeList;
    public FrameSelectAdapter frameAdapter;
    public BadgeSelectAdapter badgeAdapter;
    /**
     * In both lists index 0 holds the remove drawable, so frame_N and badge_N sit at index N.
     */
    public ArrayList<Integer> frameIds = new ArrayList<>(), badgeIds = new ArrayList<>();

    /** Handed to FrameSelectAdapter, whose rows set the chosen frame on this activity. */
    public static class DPCreatorFrameSelectListener implements FrameSelectAdapter.FrameSelectListener {
        public final DPCreatorActivity activity;

        public DPCreatorFrameSelectListener(DPCreatorActivity activity) {
            this.activity = activity;
        }
    }

    /** Handed to BadgeSelectAdapter, whose rows set the chosen badge on this activity. */
    public static class DPCreatorBadgeSelectListener implements BadgeSelectAdapter.BadgeSelectListener {
        public final DPCreatorActivity activity;

        public DPCreatorBadgeSelectListener(DPCreatorActivity activity) {
            this.activity = activity;
        }
    }

    /**
     * Both the permission paths and the select button use request code 106, which is the value
     * onActivityResult matches to receive the picked image.
     */
    private void openImagePicker(int requestCode) {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a result for request code 1000 comes back OK, this screen reports OK to its own
        // caller and closes through onBackPressed, so the cached render is deleted as well.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            onBackPressed();
        } else if (requestCode == 106 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    profileImageView.setImage(ImageSource.uri(uri));
                    selectedImageUri = uri;
                    doneButton.setEnabled(true);
                    previewButton.setEnabled(true);
                    frameAdapter.profileUri = selectedImageUri;
                    frameAdapter.notifyDataSetChanged();
                }
            }
        } else if (requestCode == 333) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    openImagePicker(106);
                } else {
                    MediaUtils.showToast(this, "Allow permission for storage access!");
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // imagePath is null until the first capture, so a back press before Preview or Done passes
        // null to deleteFile.
        MediaUtils.deleteFile(imagePath);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_dp_creator);

        profileImageView = findViewById(R.id.ivProfileImage);
        profileImageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
        badgeImage = findViewById(R.id.ivBadge);
        frameImage = findViewById(R.id.ivFrame);
        finalProfileLayout = findViewById(R.id.layoutFinalProfilePic);
        profileLayout = findViewById(R.id.layoutProfilePic);


        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The photo area is a square whose side is the screen width minus the _60sdp dimension.
        // For example, a 1080 px wide screen with _60sdp resolving to 160 px gives a 920 x 920
        // area, and frames are loaded at that same size.
        profileSize = size.x;
        profileSize = profileSize - getResources().getDimensionPixelSize(R.dimen._60sdp);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(profileSize, profileSize);
        profileLayout.setLayoutParams(params);

        // The "frameUrl" extra holds a drawable resource id, not a URL. If the intent has no
        // extras the exception is caught, the frame view keeps its layout image and selectedFrame
        // stays 0.
        try {
            Glide.with(DPCreatorActivity.this)
                    .load(getIntent().getExtras().getInt("frameUrl"))
                    .override(profileSize, profileSize)
                    .placeholder(R.drawable.frame_0)
                    .into(frameImage);
            selectedFrame = getIntent().getExtras().getInt("frameUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }

        previewButton = (ImageView) findViewById(R.id.ivPreview);
        previewButton.setEnabled(false);
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // Removes the previous capture before writing a new one, so repeated taps
                    // leave only the latest PNG in the cache.
                    MediaUtils.deleteFile(imagePath);
                    // Captures finalProfileLayout, so the saved image contains whatever photo,
                    // frame and badge are currently layered in it.
                    Bitmap bitmapImg = MediaUtils.captureView(DPCreatorActivity.this, finalProfileLayout);
                    MediaUtils.createMediaDirectories(DPCreatorActivity.this);
                    imagePath = MediaUtils.savePngToCache(DPCreatorActivity.this, bitmapImg, "");
                    Intent intent = new Intent(DPCreatorActivity.this, DPCreatorImagePreviewActivity.class);
                    intent.putExtra("ImagePath", imagePath);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        doneButton = (TextView) findViewById(R.id.tvDone);
        doneButton.setEnabled(false);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                try {
                    // Same capture-and-save steps as Preview; only the target activity differs.
                    MediaUtils.deleteFile(imagePath);
                    Bitmap bitmapImg = MediaUtils.captureView(DPCreatorActivity.this, finalProfileLayout);
                    MediaUtils.createMediaDirectories(DPCreatorActivity.this);
                    imagePath = MediaUtils.savePngToCache(DPCreatorActivity.this, bitmapImg, "");
                    Intent intent = new Intent(DPCreatorActivity.this, DPCreatorFinalImageActivity.class);
                    intent.putExtra("ImagePath", imagePath);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        selectImageButton = findViewById(R.id.tvSelectImage);
        selectImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                try {
                    // The picker opens if either storage permission is already granted. Both
                    // permissions are requested only when neither is held, and the answer comes
                    // back in onRequestPermissionsResult under code 333.
                    if (!(ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
                        ActivityCompat.requestPermissions(DPCreatorActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 333);
                    } else {
                        openImagePicker(106);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });

        frameTabButton = findViewById(R.id.grid_1);
        frameTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // frameList and badgeList are assigned further down in onCreate. This is fine
                // because clicks are delivered only after onCreate returns.
                badgeList.setVisibility(View.GONE);
                frameList.setVisibility(View.VISIBLE);
                frameTabButton.setSelected(true);
                badgeTabButton.setSelected(false);
            }
        });
        badgeTabButton = findViewById(R.id.grid_2);
        badgeTabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameList.setVisibility(View.GONE);
                badgeList.setVisibility(View.VISIBLE);
                frameTabButton.setSelected(false);
                badgeTabButton.setSelected(true);
            }
        });
        // The frame tab starts selected to match the layout state, in which the frame strip is the
        // visible one.
        frameTabButton.setSelected(true);
        // init recyclerview
        frameIds.clear();
        frameIds.add(R.drawable.ic_remove_dp_frame);
        frameIds.add(R.drawable.frame_1);
        frameIds.add(R.drawable.frame_2);
        frameIds.add(R.drawable.frame_3);
        frameIds.add(R.drawable.frame_4);
        frameIds.add(R.drawable.frame_5);
        frameIds.add(R.drawable.frame_6);
        frameIds.add(R.drawable.frame_7);
        frameIds.add(R.drawable.frame_8);
        frameIds.add(R.drawable.frame_9);

        frameList = (RecyclerView) findViewById(R.id.rvFrames);
        // Built with the selectedFrame read above and a still-null image Uri. The Uri is filled in
        // later by onActivityResult.
        frameAdapter = new FrameSelectAdapter(DPCreatorActivity.this,
                frameIds,
                new DPCreatorFrameSelectListener(this),
                selectedFrame, selectedImageUri);


        LinearLayoutManager frameLayoutManager = new LinearLayoutManager(DPCreatorActivity.this);
        frameLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        frameList.setLayoutManager(frameLayoutManager);
        frameList.setAdapter(frameAdapter);

        // init recyclerview
        badgeIds.clear();
        badgeIds.add(R.drawable.ic_remove_dp_frame);
        badgeIds.add(R.drawable.badge_1);
        badgeIds.add(R.drawable.badge_2);
        badgeIds.add(R.drawable.badge_3);
        badgeIds.add(R.drawable.badge_4);
        badgeIds.add(R.drawable.badge_5);
        badgeIds.add(R.drawable.badge_6);
        badgeIds.add(R.drawable.badge_7);
        badgeIds.add(R.drawable.badge_8);
        badgeIds.add(R.drawable.badge_9);
        badgeIds.add(R.drawable.badge_10);

        badgeList = (RecyclerView) findViewById(R.id.rvBadges);
        // The badge adapter starts on selectedBadge, which is still 0 here, so the first entry
        // (the remove drawable) is the initial badge.
        badgeAdapter = new BadgeSelectAdapter(DPCreatorActivity.this,
                badgeIds,
                new DPCreatorBadgeSelectListener(this),
                selectedBadge);

        LinearLayoutManager badgeLayoutManager = new LinearLayoutManager(DPCreatorActivity.this);
        badgeLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        badgeList.setLayoutManager(badgeLayoutManager);
        badgeList.setAdapter(badgeAdapter);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        switch (requestCode) {
            case 333: {

                try {
                    // Only the first result is checked, which is READ_EXTERNAL_STORAGE because it
                    // is listed first in the request. An empty result array, as when the request
                    // is interrupted, shows the toast.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        openImagePicker(106);

                    } else {

                        MediaUtils.showToast(DPCreatorActivity.this, "Allow permission for storage access!");
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
