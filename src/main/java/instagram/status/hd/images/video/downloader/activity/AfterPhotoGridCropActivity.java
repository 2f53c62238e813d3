/*
 * Splits an image passed by path into a grid of tiles and lets the user save all of them or share
 * them one at a time. onCreate decodes the "ImagePath" file, splitImageIntoTiles fills gridTiles,
 * and PhotoGridAdapter shows the tiles in a three-column RecyclerView, with taps going to
 * PhotoClickHandler. Share mode sets the adapter's showNumbers flag, hides the save and share
 * buttons, and shows the hint and Done. The back key, the back arrow and Done all end in
 * onBackPressed.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.collage.dialog.BitmapUtils;

import app.adapter.PhotoGridAdapter;
import app.util.AdManager;
import app.util.MediaUtils;
import app.util.SpacingItemDecoration;

import instagram.status.hd.images.video.downloader.R;

import java.io.File;
import java.util.ArrayList;

public class AfterPhotoGridCropActivity extends AppCompatActivity {

    /**
     * Column count of the grid; it matches the three tiles per row cut by splitImageIntoTiles, so
     * tiles appear on screen in the same order as in the image.
     */
    private static final int SPAN_COUNT = 3;
    public ArrayList<Bitmap> gridTiles = new ArrayList<>();
    /**
     * Read from the "chunks" extra, with 9 as the default. A value of 9 gives three rows and 6
     * gives two rows; any other value gives one row of three tiles.
     */
    public int chunkCount;
    public Bitmap sourceBitmap;
    public ImageView backButton;
    public PhotoGridAdapter gridAdapter;
    public TextView saveToGalleryButton;
    public TextView shareOnFeedButton;
    public TextView shareHintText;
    public TextView doneButton;
    public LinearLayout buttonLayout;
    public String imagePath;
    public RecyclerView gridRecyclerView;
    public boolean selectionMode = false;
    /** The cache file of the tile being shared, written by PhotoGridAdapter. */
    public String savedImagePath;
    /** Set after the first tile share, so the share event is logged once per screen. */
    public boolean shareEventLogged;

    @Override
    public void onBackPressed() {
        // Both the input file and the cache file of the last shared tile are removed on every back
        // exit.
        MediaUtils.deleteFile(getIntent().getStringExtra("ImagePath"));
        MediaUtils.deleteFile(savedImagePath);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_after_photo_grid_crop_image);

        AdManager.showInterstitial(this);

        try {
            chunkCount = getIntent().getIntExtra("chunks", 9);
            File imageFile = new File(getIntent().getStringExtra("ImagePath"));
            if (imageFile.exists()) {
                // The source file stays until back, so a recreated screen decodes it again.
                sourceBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                splitImageIntoTiles();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        gridAdapter = new PhotoGridAdapter(this, gridTiles, new PhotoClickHandler(this));

        buttonLayout = findViewById(R.id.button_ll);

        gridRecyclerView = findViewById(R.id.rvGridImages);
        LinearLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(this, R.dimen.dim_3);
        gridRecyclerView.addItemDecoration(itemDecoration);
        gridRecyclerView.setLayoutManager(layoutManager);
        gridRecyclerView.setAdapter(gridAdapter);

        backButton = (ImageView) findViewById(R.id.ivBack);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareHintText = (TextView) findViewById(R.id.tvShareFeed);
        saveToGalleryButton = (TextView) findViewById(R.id.saveToGallery);

        saveToGalleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MediaUtils.createMediaDirectories(AfterPhotoGridCropActivity.this);
                    // Tiles are saved last first, while the number in the name counts up from 1.
                    // With 9 tiles, i = 8 (bottom right) gets _1_ and i = 0 (top left) gets _9_.
                    for (int i = gridTiles.size() - 1; i >= 0; i--) {
                        String fileName = getString(R.string.app_name)
                                + "_"
                                + (gridTiles.size() - i)
                                + "_"
                                + BitmapUtils.getTimestamp().replaceAll(":", "-") + ".jpg";

                        MediaUtils.saveBitmapAsJpeg(
                                gridTiles.get(i),
                                MediaUtils.getPhotoGridImagesDirectory(AfterPhotoGridCropActivity.this),
                                fileName);

                        // Built by joining the directory string and the name directly, so it
                        // matches the written file only when the directory string ends with a
                        // separator.
                        File file = new File(MediaUtils.getPhotoGridImagesDirectory(AfterPhotoGridCropActivity.this) + fileName);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                        MediaScannerConnection.scanFile(
                                AfterPhotoGridCropActivity.this,
                                new String[]{file.toString()},
                                new String[]{"image/jpeg"}, null);
                    }

                    MediaUtils.logDownloadEvent(
                            AfterPhotoGridCropActivity.this,
                            "Photo Grid Tool",
                            "Photo Grid -> Save",
                            "FeatureUsabilityEvent",
                            "InSaveCustomEvents");

                    MediaUtils.showToast(AfterPhotoGridCropActivity.this, "Images saved successfully in sequence");
                    // Set only after every tile has been written. An exception part way through
                    // keeps the files already written and skips this call.
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    e.printStackTrace();
                    MediaUtils.showToast(AfterPhotoGridCropActivity.this, "Problem while saving images");
                }
            }
        });

        shareOnFeedButton = findViewById(R.id.shareOnFeed);
        shareOnFeedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Entering share mode already counts as a successful result for the caller,
                    // before any tile is shared.
                    setResult(RESULT_OK);
                    gridAdapter.showNumbers = true;
                    gridAdapter.notifyDataSetChanged();
                    buttonLayout.setVisibility(View.GONE);
                    shareHintText.setText("Tap on 1" + "-" + chunkCount + " to share on Feed");
                    shareHintText.setVisibility(View.VISIBLE);
                    // doneButton is assigned later in onCreate, but clicks arrive only after
                    // onCreate returns, so it is set by then.
                    doneButton.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        doneButton = findViewById(R.id.tvDone);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                onBackPressed();
            }
        });
    }

    // Cuts the source bitmap into rows of three equal tiles (3 rows for 9, 2 for 6, otherwise 1)
    public final void splitImageIntoTiles() {
        // A copy of the source at the same width and height, from which the tiles are cut.
        Bitmap bitmap = Bitmap.createScaledBitmap(
                sourceBitmap,
                sourceBitmap.getWidth(),
                sourceBitmap.getHeight(),
                true);
        int rows;

        if (chunkCount == 9) {
            rows = 3;
        } else if (chunkCount == 6) {
            rows = 2;
        } else {
            rows = 1;
        }

        int yOffset = 0;
        int xOffset = 0;
        // Integer division drops leftover pixels. A 1000 by 1080 image with 9 chunks gives tiles
        // 333 wide and 360 tall, and the rightmost pixel column is left out.
        int chunkHeight = sourceBitmap.getHeight() / rows;
        int chunkWidth = sourceBitmap.getWidth() / 3;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < 3; j++) {
                // Offsets stay inside the bitmap because three times the tile width and rows times
                // the tile height are at most the full size, so the bounds check in createBitmap
                // holds.
                Bitmap tile = Bitmap.createBitmap(bitmap, xOffset, yOffset, chunkWidth, chunkHeight);
                gridTiles.add(tile);
                xOffset = xOffset + chunkWidth;
            }
            yOffset = yOffset + chunkHeight;
            // Resets to the left edge so each row starts at x = 0; tiles are thus added row by
            // row, left to right.
            xOffset = 0;
        }
    }
}
