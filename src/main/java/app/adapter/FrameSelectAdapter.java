/*
 * Lists frames for the picture creator, each shown with the user's picture from profileUri, and
 * marks the row whose resource id equals selectedFrame. A tap sets the activity's selectedFrame
 * and loads that frame into the activity's frameImage at its profileSize. It then copies the
 * choice into the activity's frameAdapter and refreshes every row. Row 0 is the remove entry,
 * which gets a fixed icon and no profile picture.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import de.hdodenhof.circleimageview.CircleImageView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.DPCreatorActivity;

import java.util.ArrayList;

public class FrameSelectAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Integer> frames;
    public FrameSelectListener listener;
    public Uri profileUri;
    public int selectedFrame;

    public class FrameViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView frameImage;
        public CircleImageView profilePic;
        public View selectedIndicator;

        public FrameViewHolder(View itemView) {
            super(itemView);
            this.frameImage = (ImageView) itemView.findViewById(R.id.ivFrame);
            this.profilePic = (CircleImageView) itemView.findViewById(R.id.ivProfilePic);
            this.selectedIndicator = itemView.findViewById(R.id.viewSelectedIndicator);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            FrameSelectListener selectListener = FrameSelectAdapter.this.listener;
            int layoutPosition = getLayoutPosition();
            // The listener must be a DPCreatorActivity.DPCreatorFrameSelectListener, because all
            // later steps reach the activity through it.
            DPCreatorActivity.DPCreatorFrameSelectListener frameListener = (DPCreatorActivity.DPCreatorFrameSelectListener) selectListener;
            // The first entry falls back to the default frame
            if (layoutPosition == 0) {
                frameListener.activity.selectedFrame = R.drawable.frame_0;
            } else {
                DPCreatorActivity activity = frameListener.activity;
                // The index is looked up in the activity's frameAdapter list, so that adapter is
                // expected to be the one holding this row.
                activity.selectedFrame = activity.frameAdapter.frames.get(layoutPosition).intValue();
            }
            RequestBuilder<Drawable> request = Glide.with(frameListener.activity).load(frameListener.activity.selectedFrame);
            // The chosen frame is requested at the activity's profileSize in both dimensions.
            int frameSize = frameListener.activity.profileSize;
            // frame_0 stays as the placeholder until the chosen frame finishes loading.
            request.override(frameSize, frameSize).placeholder(R.drawable.frame_0).into(frameListener.activity.frameImage);
            DPCreatorActivity activity = frameListener.activity;
            FrameSelectAdapter frameAdapter = activity.frameAdapter;
            frameAdapter.selectedFrame = activity.selectedFrame;
            // Every row is rebound so the indicator leaves the old frame and appears on the new
            // one.
            frameAdapter.notifyDataSetChanged();
        }
    }

    public interface FrameSelectListener {
    }

    public FrameSelectAdapter(Context context2, ArrayList<Integer> frames2, FrameSelectListener listener2, int selectedFrame2, Uri profileUri2) {
        this.context = context2;
        this.frames = frames2;
        this.listener = listener2;
        this.selectedFrame = selectedFrame2;
        this.profileUri = profileUri2;
    }

    @Override
    public int getItemCount() {
        return this.frames.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_dp_frame, parent, false);
        return new FrameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FrameViewHolder viewHolder = (FrameViewHolder) holder;
        try {
            // 0 is VISIBLE and 4 is INVISIBLE, so rows keep the same size whether or not they are
            // selected.
            viewHolder.selectedIndicator.setVisibility(this.frames.get(position).intValue() == this.selectedFrame ? 0 : 4);
            // Rows after the first show the frame together with the profile picture, both
            // requested at dim_56 square.
            if (position > 0) {
                Glide.with(this.context).load(this.frames.get(position)).override(this.context.getResources().getDimensionPixelSize(R.dimen.dim_56), this.context.getResources().getDimensionPixelSize(R.dimen.dim_56)).into(viewHolder.frameImage);
                Glide.with(this.context).load(this.profileUri).override(this.context.getResources().getDimensionPixelSize(R.dimen.dim_56), this.context.getResources().getDimensionPixelSize(R.dimen.dim_56)).into(viewHolder.profilePic);
                // Returning here keeps the row-0 reset below from clearing the images just
                // requested.
                return;
            }
            // Resource id 0 sets no image, which clears a profile picture left behind by a
            // recycled row.
            viewHolder.profilePic.setImageResource(0);
            viewHolder.frameImage.setImageResource(R.drawable.ic_remove_dp_frame);
        } catch (Exception e) {
            // Binding failures are only printed; the row keeps any image it already had.
            e.printStackTrace();
        }
    }
}
