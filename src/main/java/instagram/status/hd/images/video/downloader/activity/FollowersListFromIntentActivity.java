/*
 * Shows a list of followers that is passed in through the Intent, with no network loading or
 * paging. The list comes from the "list" extra and the title from the "title" extra. An adapter
 * and a vertical layout manager are attached only when that list is present and not empty.
 * Otherwise the no-result text is shown instead.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FollowingUserAdapter;
import app.util.ApiRepository;
import app.util.MediaUtils;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.model.followers.EdgesItem;

import java.util.ArrayList;

public class FollowersListFromIntentActivity extends AppCompatActivity {
    public TextView noResultText;
    public TextView titleText;
    public ArrayList<EdgesItem> followers;
    public FollowingUserAdapter adapter;
    public RecyclerView recyclerView;
    public ImageView backButton;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(this);
        setContentView(R.layout.activity_followers_from_intent);
        ApiRepository.getInstance(this);
        noResultText = findViewById(R.id.tv_NoResult);
        recyclerView = findViewById(R.id.rvFollowers);
        titleText = findViewById(R.id.tvTitle);
        // The cast checks only that the extra is an ArrayList. The element type is not checked, so
        // an element of the wrong type fails only when the adapter reads it.
        followers = (ArrayList<EdgesItem>) getIntent().getSerializableExtra("list");
        titleText.setText(getIntent().getStringExtra("title"));
        backButton = findViewById(R.id.ivBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // For a null or empty list, the RecyclerView gets no adapter and no layout manager, so it
        // stays blank under the no-result text.
        if (followers != null && followers.size() > 0) {
            adapter = new FollowingUserAdapter(this, followers, new FollowingUserAdapter.FollowingActionListener() {
                @Override
                public void onFollowClicked(int position, View view) {
                    adapter.users.get(position).getNode().getId();
                }

                @Override
                public void onItemClicked(int position, View view) {
                }
            });

            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            // With nested scrolling off, the list scrolls on its own inside the layout.
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setAdapter(adapter);
        } else
            noResultText.setVisibility(View.VISIBLE);
    }

}
