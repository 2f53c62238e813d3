/*
 * Menu screen for the collage tools. Each of four tiles first checks the storage read and write
 * permissions, and if either is missing it only requests them, without opening anything. This
 * class does not override onRequestPermissionsResult, so after granting, the user taps the tile
 * again. Once permissions are granted, each tile sets PickImageActivity.isScrapbook and then
 * starts its screen: TemplateActivity with "frameImage", TemplateActivity with methodType 2,
 * PhotoCollageActivity with methodType 1, or MyAlbumActivity.
 */
package instagram.status.hd.images.video.downloader.collage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;
import instagram.status.hd.images.video.downloader.collage.ui.PhotoCollageActivity;
import instagram.status.hd.images.video.downloader.collage.ui.TemplateActivity;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    public ImageView backView, photoCollageView, pipCollageView, scrapBookView, myCreationView;
    /**
     * Passed only to requestPermissions; nothing in this class reads it back.
     */
    public int requestCode = 1;
    public String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    // Returns true if any of the given permissions is not granted yet.
    public boolean lacksPermissions(String... permissionNames) {
        // A null or empty argument counts as nothing missing and returns false. Otherwise the loop
        // stops at the first permission not granted; for example, with read granted and write
        // denied it returns true on the first element.
        if (permissionNames != null) {
            for (String permission : permissionNames) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onClick(View view) {

        // Only the four tiles route here; the back view has its own listener. An id that matches
        // no case does nothing.
        switch (view.getId()) {
            case R.id.photoCollage:
                if (lacksPermissions(permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                } else {

                    // PickImageActivity.isScrapbook is static and keeps whatever the last tile set, so
                    // every branch sets it before starting. Only the scrapbook tile sets it to true.
                    PickImageActivity.isScrapbook = false;
                    Intent i = new Intent(MainActivity.this, TemplateActivity.class);
                    // The photo and PiP tiles open the same TemplateActivity and differ only in
                    // their extras: "frameImage" true here, methodType 2 below.
                    i.putExtra("frameImage", true);
                    startActivity(i);
                }
                break;

            case R.id.pipCollage:
                if (lacksPermissions(permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                } else {

                    PickImageActivity.isScrapbook = false;
                    Intent i = new Intent(MainActivity.this, TemplateActivity.class);
                    i.putExtra("methodType", 2);
                    startActivity(i);
                }
                break;
            case R.id.scrapBook:

                if (lacksPermissions(permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                } else {
                    PickImageActivity.isScrapbook = true;
                    Intent i = new Intent(MainActivity.this, PhotoCollageActivity.class);
                    i.putExtra("methodType", 1);
                    startActivity(i);
                }
                break;
            case R.id.myCreation:
                if (lacksPermissions(permissions)) {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                } else {
                    PickImageActivity.isScrapbook = false;
                    // My Creation passes no extras; MyAlbumActivity lists the saved collages
                    // itself.
                    Intent i = new Intent(MainActivity.this, MyAlbumActivity.class);

                    startActivity(i);
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_main_collage);
        backView = findViewById(R.id.back);
        // Back is handled by its own listener rather than by onClick, so it needs no permission
        // check.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        photoCollageView = findViewById(R.id.photoCollage);
        photoCollageView.setOnClickListener(this);

        pipCollageView = findViewById(R.id.pipCollage);
        pipCollageView.setOnClickListener(this);
        scrapBookView = findViewById(R.id.scrapBook);
        scrapBookView.setOnClickListener(this);

        myCreationView = findViewById(R.id.myCreation);
        myCreationView.setOnClickListener(this);

    }

}
