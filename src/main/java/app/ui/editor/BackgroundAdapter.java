/*
 * Each row shows one asset file through Glide, loaded from an android_asset Uri. The rows reuse
 * the sticker row layout and its view ids. A tap hands the adapter and the file name to
 * BackgroundClickListener, which reaches the fragment through the adapter's field.
 */
package app.ui.editor;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.collage.save.PhotoCollageFragment;

import instagram.status.hd.images.video.downloader.R;

/**
 * The scrapbook's background list (assets backgrounds_image/); a tap sets it as the canvas
 * background through BackgroundClickListener.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.BackgroundViewHolder> {

    public final Context context;
    /**
     * These are file names relative to backgrounds_image/; a null array gives an empty list.
     */
    public final String[] backgrounds;
    public final PhotoCollageFragment fragment;

    public BackgroundAdapter(Context context, String[] backgrounds, PhotoCollageFragment fragment) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public BackgroundViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BackgroundViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BackgroundViewHolder holder, int position) {
        String fileName = backgrounds[position];
        Glide.with(context).load(Uri.parse("file:///android_asset/backgrounds_image/" + fileName)).into(holder.image);
        // A fresh listener on each bind, so a recycled holder carries the name for its new
        // position.
        holder.layout.setOnClickListener(new BackgroundClickListener(this, fileName));
    }

    @Override
    public int getItemCount() {
        // A null array counts as zero rows.
        return backgrounds == null ? 0 : backgrounds.length;
    }

    public static class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public LinearLayout layout;

        public BackgroundViewHolder(@NonNull View view) {
            super(view);
            // These are the same ids the sticker adapter uses, because both lists inflate
            // sticker_row_item.
            layout = view.findViewById(R.id.emoji_layout);
            image = view.findViewById(R.id.emogies);
        }
    }
}
