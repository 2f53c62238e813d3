/*
 * Binds EdgesItem entries into rows that show the full name, the username, a relation label and a
 * profile picture. Each row reports two kinds of tap to one FollowingActionListener. A tap on the
 * whole row calls onItemClicked with its layout position. A tap on the relation label calls
 * onFollowClicked through FollowClickListener, which reaches the listener via the holder's adapter
 * field. The label text is chosen from the viewer's follow and request flags on the node.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.model.followers.EdgesItem;

import java.util.ArrayList;

public class FollowingUserAdapter extends RecyclerView.Adapter {
    public Context context;
    public FollowingActionListener listener;
    public ArrayList<EdgesItem> users;

    public interface FollowingActionListener {
        void onFollowClicked(int i, View view);

        void onItemClicked(int i, View view);
    }

    public class FollowingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView followingText;
        public CircleImageView profileImage;
        public TextView usernameText;
        // Owning adapter, read by FollowClickListener
        public FollowingUserAdapter adapter;
        public TextView nameText;

        public FollowingViewHolder(View itemView) {
            super(itemView);
            this.adapter = FollowingUserAdapter.this;
            this.nameText = (TextView) itemView.findViewById(R.id.tvName);
            this.usernameText = (TextView) itemView.findViewById(R.id.tvUserName);
            ImageView privateIcon = (ImageView) itemView.findViewById(R.id.ivPrivate);
            this.followingText = (TextView) itemView.findViewById(R.id.tvFollowing);
            this.profileImage = (CircleImageView) itemView.findViewById(R.id.imImage);
            itemView.setOnClickListener(this);
            // Taps on the label go to FollowClickListener instead of the row handler, because a
            // clickable child view keeps its click from reaching the row.
            this.followingText.setOnClickListener(new FollowClickListener(this));
        }

        @Override
        public void onClick(View view) {
            // Uses getLayoutPosition, while the label path uses getAdapterPosition; the two can
            // differ briefly while the list is changing.
            FollowingUserAdapter.this.listener.onItemClicked(getLayoutPosition(), view);
        }
    }

    public FollowingUserAdapter(Context context2, ArrayList<EdgesItem> users2, FollowingActionListener listener2) {
        this.context = context2;
        this.users = users2;
        this.listener = listener2;
    }

    @Override
    public int getItemCount() {
        ArrayList<EdgesItem> arrayList = this.users;
        // A null list is shown as empty rather than failing.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_following_user_list, parent, false);
        return new FollowingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        FollowingViewHolder viewHolder = (FollowingViewHolder) holder;
        // Any failure while reading the node, such as a null node, is printed and leaves the row
        // partly bound.
        try {
            viewHolder.nameText.setText(this.users.get(position).getNode().getFullName());
            viewHolder.usernameText.setText(this.users.get(position).getNode().getUsername());
            // Following takes precedence over a sent request when both are set.
            if (this.users.get(position).getNode().isFollowedByViewer()) {
                viewHolder.followingText.setText("Following");
            } else if (this.users.get(position).getNode().isRequestedByViewer()) {
                viewHolder.followingText.setText("Request Sent");
            } else {
                viewHolder.followingText.setText("Not Following");
            }
            // thumbnail(0.2F) first shows a copy at a fifth of the size while the full picture
            // loads into the circular view.
            Glide.with(this.context).load(this.users.get(position).getNode().getProfilePicUrl()).thumbnail(0.2F).into(viewHolder.profileImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
