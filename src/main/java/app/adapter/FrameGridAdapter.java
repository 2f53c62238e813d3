/*
 * Lays out frame images as fixed square cells and opens the creator screen for the tapped frame.
 * The cell side is worked out once in the constructor from the display width. All rows share that
 * size through one LayoutParams object. A tap sends the frame's Integer from the list as the
 * frameUrl extra to DPCreatorActivity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.DPCreatorActivity;
import instagram.status.hd.images.video.downloader.activity.DPCreatorSelectFrameActivity;

import java.util.ArrayList;

public class FrameGridAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Integer> frames;
    public FrameLayout.LayoutParams layoutParams;
    public FrameGridListener listener;
    public int size;

    public class FrameGridViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView frameImage;

        public FrameGridViewHolder(View itemView) {
            super(itemView);
            this.frameImage = (ImageView) itemView.findViewById(R.id.ivFrame);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            FrameGridListener gridListener = FrameGridAdapter.this.listener;
            int layoutPosition = getLayoutPosition();
            // The listener must be a DPCreatorSelectFrameActivity.DPCreatorFrameGridListener. The
            // intent is built from and started by its activity, and the frame is read from that
            // activity's frameAdapter.
            DPCreatorSelectFrameActivity.DPCreatorFrameGridListener frameGridListener = (DPCreatorSelectFrameActivity.DPCreatorFrameGridListener) gridListener;
            Intent intent = new Intent(frameGridListener.activity, DPCreatorActivity.class);
            intent.putExtra("frameUrl", frameGridListener.activity.frameAdapter.frames.get(layoutPosition));
            frameGridListener.activity.startActivity(intent);
        }
    }

    public interface FrameGridListener {
    }

    public FrameGridAdapter(Context context2, ArrayList<Integer> frames2, FrameGridListener listener2) {
        this.context = context2;
        this.frames = frames2;
        this.listener = listener2;
        // The context must be a DPCreatorSelectFrameActivity, because the window manager is
        // reached through that cast.
        Display display = ((DPCreatorSelectFrameActivity) context2).getWindowManager().getDefaultDisplay();
        Point size2 = new Point();
        display.getSize(size2);
        // Three square cells across the screen width, minus the padding
        this.size = size2.x - context2.getResources().getDimensionPixelSize(R.dimen.dim_60);
        // Integer division truncates: with a 1080 px width and 160 px padding the side is (1080 -
        // 160) / 3 = 306 px, and the remainder of 2 is dropped.
        this.size /= 3;
        this.layoutParams = new FrameLayout.LayoutParams(this.size, this.size);
    }

    @Override
    public int getItemCount() {
        return this.frames.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dp_frame, parent, false);
        return new FrameGridViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameGridViewHolder viewHolder = (FrameGridViewHolder) holder;
        try {
            // Every row gets the same LayoutParams instance, so each cell is size by size, and
            // changing that object would resize all cells.
            viewHolder.frameImage.setLayoutParams(this.layoutParams);
            // Glide is asked for exactly the cell size, so the decoded image matches the cell.
            Glide.with(this.context).load(this.frames.get(position)).override(this.size, this.size).into(viewHolder.frameImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
