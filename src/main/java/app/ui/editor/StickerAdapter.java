package app.ui.editor;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import instagram.status.hd.images.video.downloader.R;

public class StickerAdapter extends RecyclerView.Adapter {

    public String[] stickers;
    /**
     * Must be a TemplateDetailActivity for StickerClickListener's cast to succeed.
     */
    public Context context;

    public StickerAdapter(Context context, String[] arr) {
        this.context = context;
        stickers = arr;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_row_item, parent, false);
        return new StickerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        StickerViewHolder stickerHolder = (StickerViewHolder) holder;
        String path = stickers[position];

        Log.e("path",path);
        Glide.with(context)
                .load(Uri.parse("file:///android_asset/stickers/" + path))
                .into(stickerHolder.image);

        // A new listener is attached on each bind, so a recycled row carries the name for its
        // current position.
        stickerHolder.layout.setOnClickListener(new StickerClickListener(this, path));
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }

    public class StickerViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public LinearLayout layout;

        public StickerViewHolder(@NonNull View view) {
            super(view);

            layout = view.findViewById(R.id.emoji_layout);
            image = view.findViewById(R.id.emogies);
        }
    }
}
