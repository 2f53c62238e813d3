/*
 * Binds template previews into a RecyclerView, marking the selected template and handing clicks to
 * a TemplateClickListener for the row's position. Previews are stored as asset URIs and loaded by
 * Glide from the app's assets; callback must be a CollageEditor for clicks to work, since the
 * listener casts it.
 */
package app.collage.picker.adapters;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {
    public SelectionListener callback;
    public ArrayList<TemplateItem> templates;
    public String assetPrefix = "assets://";

    public TemplateAdapter(ArrayList<TemplateItem> templates, SelectionListener callback) {
        this.templates = templates;
        this.callback = callback;
    }

    public int getItemCount() {
        return templates.size();
    }

    public void onBindViewHolder(TemplateViewHolder holder, final int position) {
        String path = templates.get(position).preview.substring(assetPrefix.length());
        Glide.with(holder.imageView.getContext()).load(Uri.parse("file:///android_asset/" + path)).into(holder.imageView);

        // Both branches set visibility so a recycled holder does not keep the previous row's
        // marker.
        if (templates.get(position).isSelected) {
            holder.selectedView.setVisibility(View.VISIBLE);
        } else {
            holder.selectedView.setVisibility(View.GONE);
        }

        holder.imageView.setOnClickListener(new TemplateClickListener(this, position));
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public View selectedView;

        public TemplateViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView);
            selectedView = view.findViewById(R.id.selectedView);
        }

    }

    public TemplateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View childView = layoutInflater.inflate(R.layout.item_preview_template_hor, parent, false);
        return new TemplateViewHolder(childView);
    }

    /**
     * Empty marker type; TemplateClickListener casts the instance to CollageEditor.
     */
    public interface SelectionListener { }
}
