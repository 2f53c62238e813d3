/*
 * Shows TrayModel entries as items with a username and a round avatar, and opens StoryViewActivity
 * for the item that is tapped. Binding reads each tray's user for its name and picture URL, and
 * Glide loads the picture. The click path casts listener to StoryClickHandler and reads the tray
 * from that handler's screen's storiesAdapter. It passes the user's id, name, username and picture
 * URL as String extras, and the screen fragment starts the activity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.StoryViewActivity;
import instagram.status.hd.images.video.downloader.fragment.StoryClickHandler;
import instagram.status.hd.images.video.downloader.model.story.TrayModel;

import java.util.ArrayList;
import java.util.Objects;

public class StoryTrayAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<TrayModel> trays;
    /**
     * Must be a StoryClickHandler for clicks to work; the cast happens on each tap.
     */
    public StoryClickListener listener;

    public interface StoryClickListener {}

    public StoryTrayAdapter(Context context, ArrayList<TrayModel> trays, StoryClickListener listener) {
        this.context = context;
        this.trays = trays;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // trays must be non-null, since there is no null check here.
        return trays.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StoryViewHolder viewHolder = (StoryViewHolder) holder;
        try {
            viewHolder.name.setText(trays.get(position).getUser().getUserName());
            // thumbnail(.2f) makes Glide first show the same image at a fifth of its size while
            // the full one loads.
            Glide.with(context).load(trays.get(position).getUser().getProfilePicUrl()).thumbnail(.2f).into(viewHolder.avatar);
        } catch (Exception e) {
            // A failed bind is printed, and a recycled holder may keep the previous tray's name or
            // picture.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_story, parent, false);
        return new StoryViewHolder(view);
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView name;
        public CircleImageView avatar;

        public StoryViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tvName);
            avatar = itemView.findViewById(R.id.ivProfilePic);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int layoutPosition = getLayoutPosition();
            StoryClickHandler clickHandler = (StoryClickHandler)listener;
            // A null listener passes the cast and is stopped here, outside the try below, so the
            // exception is not caught.
            Objects.requireNonNull(clickHandler);
            try {
                // screen is used as a fragment: getActivity supplies the Context for the Intent,
                // and the fragment's own startActivity launches it below.
                Intent intent = new Intent(clickHandler.screen.getActivity(), StoryViewActivity.class);
                // Each value is concatenated onto "", so it is sent as a String even when the id
                // is not one; a null value arrives as the text "null". All four values come from
                // the fragment's storiesAdapter list at the tapped layout position.
                intent.putExtra("UserId", "" + clickHandler.screen.storiesAdapter.trays.get(layoutPosition).getUser().getUserId());
                intent.putExtra("Name", "" + clickHandler.screen.storiesAdapter.trays.get(layoutPosition).getUser().getName());
                intent.putExtra("UserName", "" + clickHandler.screen.storiesAdapter.trays.get(layoutPosition).getUser().getUserName());
                intent.putExtra("ProfileImage", "" + clickHandler.screen.storiesAdapter.trays.get(layoutPosition).getUser().getProfilePicUrl());
                clickHandler.screen.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
