/*
 * Fetches a user's profile with ApiRepository.fetchProfile, using the "UserName" extra, and shows
 * the HD profile picture with Glide. profileObserver stores the picture URL in profilePicUrl,
 * which both the download and the share actions depend on. The image and both buttons are revealed
 * only after a successful response. Download first checks storage permission, and the outcome
 * comes back through onRequestPermissionsResult, or through onActivityResult on Android R and
 * later. Sharing writes a copy of the image to the cache, and onBackPressed deletes that copy.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

import app.util.AdManager;
import app.util.ApiRepository;
import app.util.MediaUtils;

import app.collage.dialog.BitmapUtils;

import instagram.status.hd.images.video.downloader.R;

import io.reactivex.observers.DisposableObserver;

public class FullViewActivity extends AppCompatActivity {
    /**
     * Used as the index of the part before "?" when the URL is split, so any query string is
     * dropped from the file name.
     */
    public static final int defaultPosition = 0;
    public TextView titleText, downloadButton;
    public ImageView shareButton;
    public ImageView profileImage, backButton;
    /**
     * Stays empty until a profile response succeeds. While it is empty, downloadProfilePic does
     * nothing.
     */
    public String profilePicUrl = "";
    public DisposableObserver<JsonObject> profileObserver = new DisposableObserver<JsonObject>() {
        @Override
        public void onNext(JsonObject response) {
            try {
                progressBar.setVisibility(View.GONE);
                // Reads data.user.profile_pic_url_hd. If any of these members is missing, an
                // exception is thrown and caught below, so the image and buttons stay hidden even
                // though the progress bar is already gone.
                profilePicUrl = response.getAsJsonObject("data").getAsJsonObject("user").get("profile_pic_url_hd").getAsString();
                Glide.with(FullViewActivity.this).load(profilePicUrl).into(profileImage);
                profileImage.setVisibility(View.VISIBLE);
                downloadButton.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            progressBar.setVisibility(View.GONE);
            MediaUtils.showToast(FullViewActivity.this, "Problem getting data, please try again later");
        }

        @Override
        public void onComplete() {
        }

    };

    public ProgressBar progressBar;
    public String sharedImagePath;

    /**
     * The same code is used for the runtime permission request and is checked in onActivityResult,
     * so both result paths can lead to a download.
     */
    public int permissionRequestCode = 111;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == permissionRequestCode) {

            // Environment.isExternalStorageManager exists only from Android R. On older versions
            // this result is ignored.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    downloadProfilePic();
                } else {
                    MediaUtils.showToast(FullViewActivity.this, "Allow permission for storage access!");
                }
            }
        }

    }

    public final void downloadProfilePic() {
        try {
            if (profilePicUrl != null && profilePicUrl.length() > 0) {
                AdManager.showInterstitial(FullViewActivity.this);
                // Example: "a/b/pic.jpg?x=1" is split at "?" to give "a/b/pic.jpg", and its last
                // "/" segment, "pic.jpg", becomes the file name.
                String[] profileSegments = profilePicUrl.split("\\?")[defaultPosition].split("/");

                final String filename = profileSegments[profileSegments.length - 1] ;
                MediaUtils.logDownloadEvent(this,"DP Downloader Tool","DP Downloader -> Download", "FeatureUsabilityEvent", "InSaveCustomEvents");
                // The file is saved into the directory from MediaUtils.getSaveDirectory, under the
                // name taken from the URL.
                MediaUtils.downloadMedia(profilePicUrl, MediaUtils.getSaveDirectory(this), this, filename,"");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBackPressed() {
        try {
            if (profileObserver != null) {
                // Disposing stops a pending profile response from updating this screen's views
                // after the user leaves.
                profileObserver.dispose();
            }
            // Deletes the cached copy made by the share button.
            MediaUtils.deleteFile(sharedImagePath);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_full_view);
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        titleText = findViewById(R.id.tvTitle);
        // The same "UserName" extra is used as the title and as the key for the profile lookup.
        titleText.setText(getIntent().getStringExtra("UserName"));
        shareButton = findViewById(R.id.ivShare);
        shareButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                try {
                    // The cache file is named from the "Name" extra plus ".jpg". Its path is kept
                    // so that onBackPressed can delete it.
                    sharedImagePath = MediaUtils.saveImageViewToCache(FullViewActivity.this, profileImage, getIntent().getStringExtra("Name") + ".jpg");

                    MediaUtils.logDownloadEvent(FullViewActivity.this,"DP Downloader Tool","DP Downloader -> Share","FeatureUsabilityEvent", "InSaveCustomEvents");

                    BitmapUtils.shareFile(sharedImagePath, FullViewActivity.this, "image/*");
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });
        downloadButton = findViewById(R.id.btnDownload);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Permission is requested only when both read and write storage are denied. In
                // every other case the download starts at once.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(FullViewActivity.this, new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE
                                    , Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            permissionRequestCode);
                } else {
                    downloadProfilePic();

                }

            }
        });
         progressBar = findViewById(R.id.progress);
        profileImage = findViewById(R.id.ivProfileImage);

        try {
            // When offline, no request is made, so profilePicUrl stays empty and the image and
            // buttons never appear.
            if (MediaUtils.isNetworkConnected(this)) {

                ApiRepository apiClient = ApiRepository.getInstance(this);
                apiClient.fetchProfile(profileObserver,getIntent().getStringExtra("UserName"));
            }
            else
            {

                MediaUtils.showToast(this,getResources().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == permissionRequestCode) {
            // Only the first grant result, the read permission, decides whether the download goes
            // ahead.
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                downloadProfilePic();
            } else {
                MediaUtils.showToast(FullViewActivity.this, "Allow permission for storage access!");

            }
        }
    }

}
