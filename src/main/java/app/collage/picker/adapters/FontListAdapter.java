/*
 * Lists fonts with each row's name drawn in that font's own typeface, for use in a list or
 * spinner. getView and getDropDownView both go through bindView, so the closed spinner and its
 * dropdown rows look the same.
 */
package app.collage.picker.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import instagram.status.hd.images.video.downloader.R;

import app.collage.model.FontItem;
import app.collage.dialog.FontLoader;

import java.util.List;

public class FontListAdapter extends ArrayAdapter<FontItem> {
    public LayoutInflater inflater;
    public Context context;

    public FontListAdapter(Context context, List<FontItem> items) {
        super(context, R.layout.item_font, items);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        return this.bindView(position, convertView, parent);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return this.bindView(position, convertView, parent);
    }

    public View bindView(int position, View convertView, ViewGroup parent) {
        FontItem item = this.getItem(position);
        FontViewHolder viewHolder = null;

        View rowView = convertView;

        // A new row gets a FontViewHolder in its tag; a recycled row reuses it, so the text view
        // is looked up once per row.
        if (convertView == null) {
            viewHolder = new FontViewHolder();
            rowView = this.inflater.inflate(R.layout.item_font, parent, false);
            viewHolder.fontText = rowView.findViewById(R.id.fontView);
            rowView.setTag(viewHolder);
        } else {
            viewHolder = (FontViewHolder) rowView.getTag();
        }

        viewHolder.fontText.setText(item.name);
        // The typeface is loaded through FontLoader on every bind, from the item's fontPath.
        viewHolder.fontText.setTypeface(FontLoader.loadTypeface(this.context, item.fontPath));

        return rowView;
    }

    private class FontViewHolder {
        public TextView fontText;
    }
}
