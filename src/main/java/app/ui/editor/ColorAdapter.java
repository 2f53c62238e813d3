/*
 * Lists color swatches from an array of color strings. Each row's image gets the parsed color as
 * its background. Each row's layout gets a ColorClickListener carrying that string, which applies
 * the color to the FrameDetailActivity held as this adapter's context.
 */
package app.ui.editor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import instagram.status.hd.images.video.downloader.R;

public class ColorAdapter extends RecyclerView.Adapter {

    /**
     * Each entry must be in a form Color.parseColor accepts, for example "#FF0000"; any other
     * string throws when its row is bound.
     */
    public String[] colors;
    /**
     * Read by ColorClickListener, which casts it to FrameDetailActivity.
     */
    public Context context;

    public ColorAdapter(Context context, String[] arr) {
        this.context = context;

        colors = arr;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_row_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorHolder = (ColorViewHolder) holder;
        String code = colors[position];
        colorHolder.image.setBackgroundColor(Color.parseColor(code));
        // A new listener is attached on each bind, so a recycled row always carries the code for
        // its current position.
        colorHolder.layout.setOnClickListener(new ColorClickListener(this, code));
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        public ImageView image;
        public LinearLayout layout;

        public ColorViewHolder(@NonNull View view) {
            super(view);

            layout = view.findViewById(R.id.color_layout);
            image = view.findViewById(R.id.colorImg);
        }
    }
}
