/*
 * Adapts a template list into a sectioned RecyclerView. The constructor inserts a header item
 * before each run of consecutive templates with the same slot count, then holds headers and
 * templates in one list. getItemViewType picks the header or preview layout from each item's
 * isHeader flag. Binding shows "N Photo(s)" for headers and loads previews from the app's assets
 * with Glide. A tap on a preview is passed to the listener.
 */
package app.collage.picker.adapters;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.model.TemplateItem;

import java.util.ArrayList;

/**
 * The template list in sections: a header row ("N Photos") before each run of templates with the
 * same photo count, then their previews. A tap on a preview is told to the listener.
 */
public class TemplateListAdapter extends RecyclerView.Adapter<TemplateListAdapter.ItemHolder> {
    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_CONTENT = 1;

    public final Context context;
    public final TemplateAdapterHost.OnTemplateClickListener listener;
    /** Header rows and templates, in the order shown. */
    public ArrayList<TemplateItem> items = new ArrayList<>();
    public int headerDisplay;
    public boolean marginsFixed;

    /**
     * Section breaks follow runs in input order, so the templates must already be grouped by slot
     * count or a count gets a second header. For counts 1, 1, 2 the items become header, T, T,
     * header, T, with sectionFirstPosition 0, 0, 0, 3, 3.
     */
    public TemplateListAdapter(Context context, int headerDisplay, ArrayList<TemplateItem> templates, TemplateAdapterHost.OnTemplateClickListener listener) {
        this.context = context;
        this.headerDisplay = headerDisplay;
        this.listener = listener;
        String lastHeader = "";
        int sectionFirstPosition = 0;
        for (TemplateItem template : templates) {
            // The header text is the slot count written as a number, so the first template always
            // starts a section.
            String header = "" + template.slots.size();
            if (!TextUtils.equals(lastHeader, header)) {
                TemplateItem headerItem = new TemplateItem();
                sectionFirstPosition = items.size();
                headerItem.isHeader = true;
                headerItem.headerText = header;
                headerItem.sectionManager = 1;
                headerItem.sectionFirstPosition = sectionFirstPosition;
                items.add(headerItem);
                lastHeader = header;
            }
            // The same template objects are reused and changed in place, so they are marked as
            // content and given their section's start.
            template.isHeader = false;
            template.sectionManager = 1;
            template.sectionFirstPosition = sectionFirstPosition;
            items.add(template);
        }
    }

    /** Shows the list again after its settings changed. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // One holder class serves both row types; the view missing from a layout leaves that field
        // null, which onBindViewHolder never touches for that type.
        int layout = viewType == VIEW_TYPE_HEADER ? R.layout.item_template_header : R.layout.item_template;
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        final TemplateItem item = items.get(position);
        if (item.isHeader) {
            // "Photo" for a count of 1, "Photos" otherwise.
            holder.headerText.setText(item.headerText + ("1".equals(item.headerText) ? " Photo" : " Photos"));
            return;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + item.preview.substring("assets://".length()))).into(holder.templateImage);
        // Holders are recycled, so the click listener is set again on each bind to capture the
        // item now shown.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onTemplateClick(item);
            }
        });
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        public TextView headerText;
        public ImageView templateImage;

        public ItemHolder(View view) {
            super(view);
            headerText = view.findViewById(R.id.headerText);
            templateImage = view.findViewById(R.id.templateImage);
        }
    }
}
