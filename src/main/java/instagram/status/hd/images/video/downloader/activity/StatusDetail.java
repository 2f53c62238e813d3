/*
 * Shows a swipeable full-screen viewer over a list of saved media passed in the launching intent,
 * turning each entry into a view model that is either an image or a video, judged by its file
 * extension. The pager opens at the intent's position. Back, share, delete and page-change
 * handling are given to listener objects that receive this activity, so the public fields
 * position, adapter and fullViewModels are the state they share. The info button shows the path of
 * the item at the position field in a dialog.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import app.listener.DeleteImageClickListener;
import app.listener.StatusShareClickListener;
import app.listener.StatusBackClickListener;
import app.listener.StatusPageChangeListener;
import app.adapter.FullViewPagerAdapter;
import app.ui.binding.ViewerBaseBinding;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.model.FullViewModel;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

import java.util.ArrayList;

public class StatusDetail extends AppCompatActivity {
    public ViewerBaseBinding binding;
    public ArrayList<FullViewModel> fullViewModels = new ArrayList<>();
    public FullViewPagerAdapter adapter;
    public int position = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(StatusDetail.this);
        binding = DataBindingUtil.setContentView(StatusDetail.this, R.layout.activity_status_detail);
        // Defaults to 0 when the launching intent carries no position.
        position = getIntent().getIntExtra("Position", 0);
        // Unchecked cast of the serialized list; if the extra is absent the list is null and the
        // loop below throws on size().
        ArrayList<ImageDetails> arrayList = (ArrayList<ImageDetails>) getIntent().getSerializableExtra("ImageDataFile");
        for (int i = 0; i < arrayList.size(); i++) {
            FullViewModel fullViewModel = new FullViewModel();
            // The check ignores case, so "a.JPG" and "b.WebP" count as images; any other name,
            // including one with no extension, falls through to the video branch.
            if (arrayList.get(i).getImageName().toLowerCase().endsWith(".jpg") || arrayList.get(i).getImageName().toLowerCase().endsWith(".jpeg") || arrayList.get(i).getImageName().toLowerCase().endsWith(".png") || arrayList.get(i).getImageName().toLowerCase().endsWith(".gif") || arrayList.get(i).getImageName().toLowerCase().endsWith(".webp")) {
                fullViewModel.setIsVideo(false);
                // The slot that does not apply gets an empty string rather than null, so readers
                // get a non-null string either way.
                fullViewModel.setVideoUrl("");
                fullViewModel.setImageUrl(arrayList.get(i).getImagePath());
            } else {
                fullViewModel.setIsVideo(true);
                fullViewModel.setVideoUrl(arrayList.get(i).getImagePath());
                fullViewModel.setImageUrl("");
            }
            // Local files carry no separate thumbnail or id, so both are empty for every item.
            fullViewModel.setThumbnail("");
            fullViewModel.setId("");

            fullViewModels.add(fullViewModel);
        }
        adapter = new FullViewPagerAdapter(fullViewModels, StatusDetail.this);
        binding.vpView.setAdapter(adapter);
        // Opens on the item that was tapped in the caller; ViewPager clamps a position outside the
        // list to the nearest valid page.
        binding.vpView.setCurrentItem(position);
        binding.vpView.addOnPageChangeListener(new StatusPageChangeListener(StatusDetail.this));
        binding.ivBack.setOnClickListener(new StatusBackClickListener(StatusDetail.this));
        binding.ivShare.setOnClickListener(new StatusShareClickListener(StatusDetail.this));
        binding.ivInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Reads the position field rather than asking the pager, and picks the video
                    // or image path by the item's type flag.
                    String location = adapter.slides.get(position).isVideo() ? adapter.slides.get(position).getVideoUrl() : adapter.slides.get(position).getImageUrl();
                    final AlertDialog alertDialog = new AlertDialog.Builder(StatusDetail.this).setTitle("File Location").setMessage(location).setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create();
                    // Button colors are applied in the show listener because the dialog's buttons
                    // are only available once it is shown.
                    alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.text_color));
                            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.menu_selected));
                        }
                    });
                    alertDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        binding.ivDelete.setOnClickListener(new DeleteImageClickListener(StatusDetail.this));
    }
}
