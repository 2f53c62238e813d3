/*
 * Lists badge images for the picture creator and marks the row whose resource id equals
 * selectedBadge. Taps are handled inside the view holder. A tap writes the chosen badge into
 * DPCreatorActivity, shows or hides the activity's badge preview and loads the badge into it with
 * Glide. It then copies the choice into the activity's badgeAdapter and redraws every row so the
 * indicator moves. Row 0 is the remove entry and is drawn with a fixed icon instead of its list
 * value.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.DPCreatorActivity;

import java.util.ArrayList;

public class BadgeSelectAdapter extends RecyclerView.Adapter {
    public Context context;
    public ArrayList<Integer> badges;
    public BadgeSelectListener listener;
    /**
     * Resource id of the highlighted badge, compared against each list entry on bind; the tap
     * handler copies the activity's choice into the activity's badgeAdapter.
     */
    public int selectedBadge;

    public interface BadgeSelectListener {
    }

    public class BadgeViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView badgeImage;
        public View selectedIndicator;

        public BadgeViewHolder(View itemView) {
            super(itemView);
            this.badgeImage = (ImageView) itemView.findViewById(R.id.ivBadge);
            this.selectedIndicator = itemView.findViewById(R.id.viewSelectedIndicator);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            BadgeSelectListener selectListener = BadgeSelectAdapter.this.listener;
            int layoutPosition = getLayoutPosition();
            // The listener must be a DPCreatorActivity.DPCreatorBadgeSelectListener, since every
            // step below reaches the activity through it; any other implementation makes this cast
            // throw.
            DPCreatorActivity.DPCreatorBadgeSelectListener badgeListener = (DPCreatorActivity.DPCreatorBadgeSelectListener) selectListener;
            // The first entry removes the badge
            if (layoutPosition == 0) {
                // 4 is View.INVISIBLE, which hides the preview but keeps its space.
                badgeListener.activity.badgeImage.setVisibility(4);
                badgeListener.activity.selectedBadge = 0;
            } else {
                badgeListener.activity.badgeImage.setVisibility(0);
                DPCreatorActivity activity = badgeListener.activity;
                // The index is looked up in the activity's badgeAdapter list, not this adapter's
                // own badges field, so the two are expected to be the same adapter.
                activity.selectedBadge = activity.badgeAdapter.badges.get(layoutPosition).intValue();
            }
            // The preview is requested at dim_50 in both directions, the same size the rows use.
            Glide.with(badgeListener.activity).load(badgeListener.activity.selectedBadge)
                    .override(badgeListener.activity.getResources().getDimensionPixelSize(R.dimen.dim_50),
                    badgeListener.activity.getResources().getDimensionPixelSize(R.dimen.dim_50)).into(badgeListener.activity.badgeImage);
            DPCreatorActivity activity = badgeListener.activity;
            BadgeSelectAdapter badgeAdapter = activity.badgeAdapter;
            badgeAdapter.selectedBadge = activity.selectedBadge;
            // A full refresh is needed because both the old and the new selected rows must redraw
            // their indicator.
            badgeAdapter.notifyDataSetChanged();
        }
    }

    public BadgeSelectAdapter(Context context2, ArrayList<Integer> badges2, BadgeSelectListener listener2, int selectedBadge2) {
        this.context = context2;
        this.badges = badges2;
        this.listener = listener2;
        this.selectedBadge = selectedBadge2;
    }

    @Override
    public int getItemCount() {
        return this.badges.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_dp_frame_badge, parent, false);
        return new BadgeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        BadgeViewHolder viewHolder = (BadgeViewHolder) holder;
        try {
            // 0 is VISIBLE and 4 is INVISIBLE, so unselected rows keep their size and the list
            // does not shift.
            viewHolder.selectedIndicator.setVisibility(this.badges.get(position).intValue() == this.selectedBadge ? 0 : 4);
            if (position > 0) {
                Glide.with(this.context).load(this.badges.get(position)).override(this.context.getResources().getDimensionPixelSize(R.dimen.dim_50), this.context.getResources().getDimensionPixelSize(R.dimen.dim_50)).into(viewHolder.badgeImage);
            } else {
                viewHolder.badgeImage.setImageResource(R.drawable.ic_remove_dp_frame);
            }
        } catch (Exception e) {
            // Any failure while binding is only printed; the row keeps whatever its recycled view
            // last showed.
            e.printStackTrace();
        }
    }
}
