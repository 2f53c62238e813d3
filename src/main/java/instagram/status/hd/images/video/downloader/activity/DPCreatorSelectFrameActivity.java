/*
 * Shows a three-column grid of the nine frame drawables for the user to choose a starting frame
 * for the DP creator. Cell handling belongs to FrameGridAdapter, which reports through the
 * listener holding this activity.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FrameGridAdapter;
import app.util.MediaUtils;
import app.util.SpacingItemDecoration;

import instagram.status.hd.images.video.downloader.R;

import java.util.ArrayList;

public class DPCreatorSelectFrameActivity extends AppCompatActivity {
    public ImageView backButton;
    public RecyclerView frameList;
    public FrameGridAdapter frameAdapter;
    public ArrayList<Integer> frameIds = new ArrayList<>();

    /** Handed to FrameGridAdapter, whose cells open the creator from this activity. */
    public static class DPCreatorFrameGridListener implements FrameGridAdapter.FrameGridListener {
        public final DPCreatorSelectFrameActivity activity;

        public DPCreatorFrameGridListener(DPCreatorSelectFrameActivity activity) {
            this.activity = activity;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_dp_creator_select_frame);

        // init recyclerview
        frameIds.clear();
        // Unlike the creator's strip, this list has no remove entry at index 0, so frame_N sits at
        // index N-1 here.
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
        frameAdapter = new FrameGridAdapter(DPCreatorSelectFrameActivity.this, frameIds, new DPCreatorFrameGridListener(this));

        // GridLayoutManager is a subclass of LinearLayoutManager, so the variable can use the
        // wider type. Three columns lay out the nine frames as a 3 x 3 grid.
        LinearLayoutManager manager = new GridLayoutManager(DPCreatorSelectFrameActivity.this, 3);
        manager.setOrientation(RecyclerView.VERTICAL);
        frameList.setLayoutManager(manager);
        // Adds dim_5 spacing between cells. It is added before the adapter is set, so the first
        // layout already includes the spacing.
        SpacingItemDecoration divider = new SpacingItemDecoration(this, R.dimen.dim_5);
        frameList.addItemDecoration(divider);
        frameList.setAdapter(frameAdapter);

        backButton = (ImageView) findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
