package instagram.status.hd.images.video.downloader.collage;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.ui.editor.ButtonColorListener;
import app.ui.editor.CancelDialogListener;
import app.ui.editor.DeleteConfirmListener;
import app.util.AdManager;
import app.util.MediaUtils;

import com.bumptech.glide.Glide;

import app.collage.dialog.BitmapUtils;

import instagram.status.hd.images.video.downloader.R;

import java.io.File;

public class PreviewActivity extends AppCompatActivity implements View.OnClickListener {



    public String imagePath;
    public ImageView imageView, backButton;
    public File imageFile;
    public boolean isCreation;
    public TextView shareButton,deleteButton;
    @Override
    public void onBackPressed() {
        if (isCreation) {
            super.onBackPressed();
        } else {
            // MainActivity here is the collage menu in this package. FLAG_ACTIVITY_CLEAR_TOP
            // removes the activities above an existing instance in the task, including this one;
            // this branch does not call finish itself.
            Intent i = new Intent(PreviewActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.back:
                onBackPressed();
                break;

            case R.id.deleteImage:
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(PreviewActivity.this);
                alertDialog.setTitle("Confirm");
                alertDialog.setMessage("Are you sure you want to delete this image?");

                // The file is deleted only through the Yes listener. No closes the dialog through
                // CancelDialogListener.
                alertDialog.setPositiveButton("Yes", new DeleteConfirmListener(PreviewActivity.this, imageFile));

                alertDialog.setNegativeButton("No", new CancelDialogListener(PreviewActivity.this));

                AlertDialog alert = alertDialog.create();
                // The show listener runs once the dialog is on screen, when its buttons exist and
                // can be restyled.
                alert.setOnShowListener(new ButtonColorListener(this, alert));
                alert.show();


                break;

            case R.id.shareOnFeed:
                MediaUtils.logDownloadEvent(PreviewActivity.this, "Collage Maker Tool", "Collage Maker -> My Creation -> Share", "FeatureUsabilityEvent", "InSaveCustomEvents");
                BitmapUtils.shareFile(imagePath, PreviewActivity.this, "image/*");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_preview);
        AdManager.showInterstitial(this);
        imageView = findViewById(R.id.mainImg);
        // The starting intent must carry extras. MyAlbumActivity.onItemOpened supplies both "path"
        // and "isCreation" as true.
        isCreation = getIntent().getExtras().getBoolean("isCreation");
        imagePath = getIntent().getExtras().getString("path");
        // The File is built once. Delete uses this object, while share passes the imagePath
        // string.
        imageFile = new File(imagePath);
        Glide.with(this).load(
                Uri.fromFile(imageFile)).into(imageView);


        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(this);
        shareButton = findViewById(R.id.shareOnFeed);
        shareButton.setOnClickListener(this);
        deleteButton = findViewById(R.id.deleteImage);
        deleteButton.setOnClickListener(this);


    }

}
