/*
 * Shows one row per album with a thumbnail, the album name and a count of image files found in its
 * folder, and opens that album's images when a row is clicked. getView reuses rows through the
 * AlbumViewHolder kept in each row's tag. A click hands control to PickImageActivity, which must
 * be the listener: it swaps in a fresh ImageGridAdapter on the activity's shared imageList and
 * starts the activity's ImageLoadTask for the folder.
 */
package app.collage.picker.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

import app.collage.model.AlbumItem;
import app.collage.listeners.AlbumPickListener;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

public class AlbumListAdapter extends ArrayAdapter<AlbumItem> {
    public AlbumPickListener listener;
    public int layoutId;
    /**
     * Must be an Activity, since getView casts it to get a layout inflater for new rows.
     */
    public Context context;
    public ArrayList<AlbumItem> albums = new ArrayList<>();

    public AlbumListAdapter(Context context, int resId, ArrayList<AlbumItem> albums) {
        super(context, resId, albums);
        this.layoutId = resId;
        this.context = context;
        this.albums = albums;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View rowView = convertView;

        AlbumViewHolder viewHolder = null;

        // A null convertView means a new row; otherwise the holder stored in its tag saves
        // repeated findViewById calls.
        if (rowView == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            rowView = inflater.inflate(layoutId, parent, false);

            viewHolder = new AlbumViewHolder();
            viewHolder.nameText = rowView.findViewById(R.id.name_album);
            viewHolder.pathText = rowView.findViewById(R.id.path_album);
            viewHolder.icon = rowView.findViewById(R.id.icon_album);
            rowView.setTag(viewHolder);

        } else {
            viewHolder = (AlbumViewHolder) rowView.getTag();
        }

        AlbumItem item = albums.get(position);

        viewHolder.nameText.setText(item.name);

        Glide.with(context).asBitmap().load(new File(item.imagePath)).placeholder(R.drawable.piclist_icon_default).into(viewHolder.icon);

        // count the visible image files in the album folder
        int imageCount = 0;
        // listFiles returns null when the folder is missing or unreadable, which leaves the count
        // at 0. Only regular files whose lowercased name does not start with a dot and ends in
        // .jpg, .png or .jpeg are counted: with a.JPG, .b.jpg and c.gif the row reads 1 Images.
        File[] fileArr = new File(item.folderPath).listFiles();
        if (fileArr != null) {
            for (File f : fileArr) {
                if (f.isFile()) {
                    String name = f.getName().toLowerCase();
                    if (!name.startsWith(".") && (name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg"))) {
                        ++imageCount;
                    }
                }
            }
        }
        viewHolder.pathText.setText(imageCount + " Images");

        // The listener is set on every bind so a recycled row clicks through to its current
        // position.
        rowView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlbumPickListener pickListener = listener;
                if (pickListener != null) {
                    PickImageActivity activity = (PickImageActivity) pickListener;
                    // Position indexes the activity's albumList, not this adapter's albums, so the
                    // two lists must share the same order.
                    String folderPath = activity.albumList.get(position).folderPath;
                    ImageGridAdapter adapter = new ImageGridAdapter(activity, R.layout.piclist_row_list_album, activity.imageList);
                    activity.imageAdapter = adapter;
                    adapter.listener = activity;
                    activity.imageGridView.setAdapter(adapter);
                    activity.imageGridView.setVisibility(View.VISIBLE);
                    activity.new ImageLoadTask(folderPath).execute();
                }
            }
        });

        return rowView;
    }

    public static class AlbumViewHolder {
        public TextView nameText;
        public TextView pathText;
        public ImageView icon;
    }

}
