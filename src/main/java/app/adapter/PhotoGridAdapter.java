/*
 * Shows a list of Bitmaps as square tiles a third of the screen wide, optionally numbered, and
 * shares the tile that is tapped. Binding only sets the bitmap and the number label. A tap casts
 * the listener to PhotoClickHandler and writes the tile's ImageView to a cache file through
 * MediaUtils. It then builds a FileProvider URI for that file and passes the URI to MediaUtils'
 * share call. A usage event is logged only on the first share for each activity instance, guarded
 * by the activity's shareEventLogged flag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.AfterPhotoGridCropActivity;
import instagram.status.hd.images.video.downloader.activity.PhotoClickHandler;

import app.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Objects;

public class PhotoGridAdapter extends RecyclerView.Adapter
{
    public ArrayList<Bitmap> photos;
    public PhotoClickListener listener;
    public FrameLayout.LayoutParams layoutParams;
    /**
     * Set from outside; when true, each tile shows its number label.
     */
    public boolean showNumbers = false;
    public int itemWidth;

    public interface PhotoClickListener {}

    public PhotoGridAdapter(Context context, ArrayList<Bitmap> photos, PhotoClickListener listener)
    {
        this.photos = photos;
        this.listener = listener;
        // Requires context to be an AfterPhotoGridCropActivity; any other Context throws
        // ClassCastException.
        Display display = ((AfterPhotoGridCropActivity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        itemWidth = width;
        // No margin is subtracted: a 1080 px screen gives 360 px tiles, and 1081 px gives 360 as
        // well after integer division.
        itemWidth = itemWidth/3;
        layoutParams = new FrameLayout.LayoutParams(itemWidth,itemWidth);
    }

    @Override
    public int getItemCount() {
        return (photos == null ? 0 : photos.size());
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        try
        {
            viewHolder.image.setLayoutParams(layoutParams);
            viewHolder.image.setImageBitmap(photos.get(position));
            if (showNumbers) {
                // Numbers count down, so with 9 photos position 0 shows 9 and position 8 shows 1.
                // Concatenating with "" passes a String; a bare int would make setText look up a
                // string resource id.
                viewHolder.numberLabel.setText((photos.size() - position) + "");
                viewHolder.numberLabel.setVisibility(View.VISIBLE);
            }else viewHolder.numberLabel.setVisibility(View.GONE);
        } catch (Exception e) {
            // A failed bind is printed, and the tile may keep an earlier bitmap or label.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_grid, parent, false);
        return new PhotoViewHolder(view);
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        public ImageView image;
        public TextView numberLabel;

        public PhotoViewHolder(@NonNull View itemView)
        {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            numberLabel = itemView.findViewById(R.id.tvNumber);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            PhotoClickHandler clickHandler = (PhotoClickHandler)listener;
            // A null listener passes the cast above and is rejected here; a listener of another
            // type has already thrown ClassCastException.
            Objects.requireNonNull(clickHandler);
            try {
                // Save the tapped tile to a file and share it
                AfterPhotoGridCropActivity activity = clickHandler.activity;
                // The file is written from the tapped tile's ImageView, under its own name so the
                // cropped source beside it stays. Its path is kept on the activity so the
                // FileProvider lookup below can find it.
                activity.savedImagePath = MediaUtils.saveImageViewToCache(activity, (ImageView) v.findViewById(R.id.image), "tile.jpg");
                Uri uriForFile = FileProvider.getUriForFile(clickHandler.activity,
                        clickHandler.activity.getApplicationContext().getPackageName() + ".provider", new File(clickHandler.activity.savedImagePath));
                MediaUtils.shareToInstagram(clickHandler.activity, uriForFile, "image/*");
                // Once the flag is set, later shares from the same activity instance skip logging.
                if (!activity.shareEventLogged) {
                    activity.shareEventLogged = true;
                    MediaUtils.logDownloadEvent(activity, "Photo Grid Tool", "Photo Grid -> Share", "FeatureUsabilityEvent",
                            "InSaveCustomEvents");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
