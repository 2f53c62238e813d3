/*
 * Shows UserProfile search results in a RecyclerView. Each row binds the full name, the username,
 * a profile picture loaded by Glide with a small thumbnail first, and a private-account icon.
 * Tapping a row casts the context to SearchUserActivity and reads the profile at the tapped layout
 * position from that activity's userAdapter. It then opens FullViewActivity with the user's id,
 * names and picture URL as string extras. The row opened therefore matches the row tapped only
 * while this adapter's items and the activity's userAdapter items are in the same order.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import app.model2.UserProfile;
import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.FullViewActivity;
import instagram.status.hd.images.video.downloader.activity.SearchUserActivity;

import java.util.ArrayList;

/***********
 * Class       : app.adapter.SearchUserAdapter
 * Extends     : RecyclerView.Adapter
 * Functions   : get profile and user name
 **********/
public class SearchUserAdapter extends RecyclerView.Adapter  {


    /**
     * Serves Glide loading and, on row clicks, must be a SearchUserActivity or the cast in onClick
     * throws.
     */
    public Context context;
    public SearchUserListener listener;
    /**
     * Held by reference; binding and the item count read it directly.
     */
    public ArrayList<UserProfile> items;

    public interface SearchUserListener {


    }

    public SearchUserAdapter(Context context, ArrayList<UserProfile> items, SearchUserListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_adpter_item, parent, false);

       // The view type is ignored; there is only one row layout.
       return new SearchUserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only ever creates SearchUserViewHolder.
        final SearchUserViewHolder userHolder = (SearchUserViewHolder) holder;

        try {

            userHolder.nameText.setText(items.get(position).getFullName());
            userHolder.userNameText.setText(items.get(position).getUsername());

            Glide.with(context)
                    .load(items.get(position).getProfilePicUrl())
                    .thumbnail(0.2f)
                    .into(userHolder.profileImage);

            // Visibility is set on both branches because rows are recycled, so an icon left from
            // an earlier private user would otherwise stay shown.
            if (items.get(position).isPrivate()) {
                userHolder.privateIcon.setVisibility(View.VISIBLE);
            } else {
                userHolder.privateIcon.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            // A failure while binding is only printed, which can leave the row partly filled with
            // an earlier user's data.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SearchUserViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        public TextView nameText;
        public TextView userNameText;
        public ImageView privateIcon;
        public CircleImageView profileImage;

        /**
         * The holder registers itself as the click listener for the whole row, so any tap on the
         * row runs onClick below.
         */
        public SearchUserViewHolder(View itemView) {
            super(itemView);

            nameText =  itemView.findViewById(R.id.tvName);
            userNameText =  itemView.findViewById(R.id.tvUserName);
            privateIcon = itemView.findViewById(R.id.ivPrivate);
            profileImage =  itemView.findViewById(R.id.imImage);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // Opens the full view of the clicked user
            int position = getLayoutPosition();
            // The context must be a SearchUserActivity. Data is read from that activity's
            // userAdapter list, at the row's layout position.
            SearchUserActivity activity = (SearchUserActivity) context;
            // String concatenation turns each value into a String whatever its type, and a null
            // reference becomes the text null.
            Intent intent = new Intent(activity, FullViewActivity.class);
            intent.putExtra("UserId", "" + activity.userAdapter.items.get(position).getPk());
            intent.putExtra("Name", "" + activity.userAdapter.items.get(position).getFullName());
            intent.putExtra("UserName", "" + activity.userAdapter.items.get(position).getUsername());
            intent.putExtra("profileImage", "" + activity.userAdapter.items.get(position).getProfilePicUrl());
            activity.startActivity(intent);

        }
    }
}
