package instagram.status.hd.images.video.downloader.collage.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.collage.host.ActivityCallback;
import app.collage.save.PhotoCollageFragment;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;

/**
 * The scrapbook screen: it hosts PhotoCollageFragment, which gets its own picker results.
 */
public class PhotoCollageActivity extends AppCompatActivity implements ActivityCallback {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_photo_collage);
        // After a re-creation the fragment manager has put the fragment back itself.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new PhotoCollageFragment())
                    .commit();
        }
    }
}
