/*
 * Shows a list of MediaItem entries as rows with a title, a tag line and an icon, and opens
 * HashActivity for the row that is tapped. onCreateViewHolder inflates item_hash_tags into a
 * HashTagViewHolder, and onBindViewHolder fills that holder from hashTags at the bound position.
 * The click path does not read this adapter's own list. It casts listener to HashTagClickHandler
 * and reads hashTagAdapter.hashTags through that handler's activity, so that list must be in the
 * same order as the rows shown here.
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

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.HashActivity;
import instagram.status.hd.images.video.downloader.activity.HashTagClickHandler;

import app.model.MediaItem;

import java.util.ArrayList;
import java.util.Objects;

public class HashTagAdapter extends RecyclerView.Adapter{
    public HashTagListener listener;
    public ArrayList<MediaItem> hashTags;

    /**
     * Declares no methods; the click code only accepts an instance that is a HashTagClickHandler.
     */
    public interface HashTagListener{}

    public HashTagAdapter(Context context, ArrayList<MediaItem> hashTags, HashTagListener listener){
        this.hashTags = hashTags;
        this.listener = listener;
    }
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return (hashTags == null ? 0 : hashTags.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds HashTagViewHolder.
        HashTagViewHolder tagViewHolder = (HashTagViewHolder)holder;
        // Any exception here, such as a null item, is printed, and the row keeps the values set so
        // far, which on a recycled row may belong to an earlier item.
        try {
            tagViewHolder.title.setText(hashTags.get(position).name);
            tagViewHolder.tags.setText(hashTags.get(position).type);
            // The item's index field is used as the icon's drawable resource id.
            tagViewHolder.icon.setImageResource(hashTags.get(position).index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hash_tags, parent, false);
        return new HashTagViewHolder(view);
    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        public TextView title,tags;
        public ImageView icon;
        public HashTagViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tvName);
            tags = itemView.findViewById(R.id.tvHashTags);
            icon = itemView.findViewById(R.id.icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int layoutPosition = getLayoutPosition();
            // A listener of another type throws ClassCastException; a null listener passes the
            // cast and is rejected by requireNonNull instead.
            HashTagClickHandler clickHandler = (HashTagClickHandler)listener;
            Objects.requireNonNull(clickHandler);
            // The activity that owns the click handler
            Intent intent = new Intent(clickHandler.activity, HashActivity.class);
            // "Head" carries the item's name and "Tag" its type, the same two fields the row
            // displays.
            intent.putExtra("Head", clickHandler.activity.hashTagAdapter.hashTags.get(layoutPosition).name);
            intent.putExtra("Tag", clickHandler.activity.hashTagAdapter.hashTags.get(layoutPosition).type);
            clickHandler.activity.startActivity(intent);
        }
    }
}
