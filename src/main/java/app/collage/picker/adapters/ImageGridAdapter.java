/*
 * Shows an album's images as equal square cells sized from the screen width and, on click, adds
 * the image to the selection held by PickImageActivity. Each pick appends a thumbnail with a
 * delete button to the activity's selected strip, which RemoveImageClickListener undoes, and
 * ScrollToEndRunnable scrolls the strip to show it. The listener must be a PickImageActivity,
 * since the click handler casts it.
 */
package app.collage.picker.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.collage.activity.PickImageActivity;

import app.collage.model.AlbumItem;
import app.collage.listeners.ImagePickListener;

import app.collage.picker.tasks.RemoveImageClickListener;
import app.collage.picker.tasks.ScrollToEndRunnable;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class ImageGridAdapter extends ArrayAdapter<AlbumItem> {
    public int layoutId;
    public Context context;
    public int imageSize;
    public ImagePickListener listener;
    public ArrayList<AlbumItem> items = new ArrayList<>();

    /**
     * The context must be an Activity, as it is cast to read the display metrics and to inflate
     * cells.
     */
    public ImageGridAdapter(Context context, int resId, ArrayList<AlbumItem> items) {
        super(context, resId, items);
        imageSize = 0;
        layoutId = resId;
        this.context = context;
        this.items = items;
        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) context).getWindow().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Four and a half cells span the screen width: at 1080 pixels wide each cell is 240 pixels
        // square.
        imageSize = (int)(metrics.widthPixels / 4.5);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        final ImageViewHolder holder;
        if (view == null) {
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            view = inflater.inflate(layoutId, parent, false);
            holder = new ImageViewHolder();
            holder.imageView = view.findViewById(R.id.imageItem);
            holder.pickView = view.findViewById(R.id.click);
            holder.rowLayout = view.findViewById(R.id.layoutRoot);
            // Sizes are applied once, when the cell is first inflated; recycled cells keep them.
            holder.rowLayout.getLayoutParams().height = imageSize;
            holder.imageView.getLayoutParams().width = imageSize;
            holder.imageView.getLayoutParams().height = imageSize;
            holder.pickView.getLayoutParams().width = imageSize;
            holder.pickView.getLayoutParams().height = imageSize;
            view.setTag(holder);
        } else {
            holder = (ImageViewHolder) view.getTag();
        }

        final AlbumItem albumItem = items.get(position);

        Glide
                .with(context)
                .load(albumItem.imagePath)
                .placeholder(R.drawable.piclist_icon_default)
                .into(holder.imageView);

        // Re-registered on each bind so the captured albumItem matches the cell's current
        // position.
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ImagePickListener pickListener = listener;
                if (pickListener != null) {
                    PickImageActivity activity = (PickImageActivity) pickListener;
                    // Selection grows only while below maxImages; with a limit of 9 and 9 picked,
                    // the toast shows instead and nothing is added. The same image can be added
                    // more than once.
                    if (activity.selectedImages.size() < activity.maxImages) {
                        activity.selectedImages.add(albumItem);
                        activity.updateSelectedCount();
                        // The strip thumbnail is a separate view inflated without a parent until
                        // addView attaches it.
                        View selectedView = View.inflate(activity, R.layout.piclist_item_selected, null);
                        ImageView selectedImage = selectedView.findViewById(R.id.imageItem);
                        ImageView deleteButton = selectedView.findViewById(R.id.btnDelete);
                        Glide.get(activity).getRequestManagerRetriever().get(activity)
                                .load(albumItem.imagePath)
                                .placeholder(R.drawable.piclist_icon_default)
                                .into(selectedImage);
                        // The delete button removes this exact view and item again.
                        deleteButton.setOnClickListener(new RemoveImageClickListener(activity, selectedView, albumItem));
                        activity.selectedLayout.addView(selectedView);
                        selectedView.startAnimation(AnimationUtils.loadAnimation(activity,
                                androidx.appcompat.R.anim.abc_fade_in));
                        // scroll the selected strip to its end once the new view is laid out
                        Handler handler = new Handler();
                        // The Handler is built here on the main thread, so the worker thread only
                        // posts the scroll back to it.
                        new Thread(new ScrollToEndRunnable(activity, handler)).start();
                    } else {
                        Toast.makeText(activity, "Limit " + activity.maxImages + " images",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        return view;
    }

    public static class ImageViewHolder {
        public ImageView imageView;
        public ImageView pickView;
        public RelativeLayout rowLayout;
    }

}
