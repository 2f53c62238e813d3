/*
 * Binds ImageDetails entries either as square grid cells with a video marker or as list rows with
 * name, creation date and size, and routes taps to a PageEventListener. The cell side is worked
 * out once from the display width, and the grid cells share it through one LayoutParams object.
 * Each bind stores the row position as a tag and attaches fresh click listeners that parse it
 * back. A toggle sets the overlay from the listener's boolean answer, while a rebind takes it from
 * the item's isSelected flag.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

import app.util.PageEventListener;

import java.util.ArrayList;

/**
 * Shows media files either as a square grid (viewType 0) or as a detailed list (any other value).
 * One type applies to every row. In select mode a tap toggles selection through the listener;
 * otherwise it calls onItemOpened.
 */
public class MediaListAdapter extends RecyclerView.Adapter {
    public Context context;
    public RelativeLayout.LayoutParams layoutParams;
    public ArrayList<ImageDetails> items;
    /**
     * Read on every plain tap to choose between toggling and opening; nothing in this class sets
     * it, so it starts in open mode.
     */
    public boolean selectMode = false;
    public PageEventListener selectionListener;
    public int size;
    /**
     * Returned unchanged by getItemViewType, which is what makes onCreateViewHolder and
     * onBindViewHolder agree on the holder class.
     */
    public int viewType;

    public class MediaItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView cameraIcon;
        public RelativeLayout mainLayout;
        public LinearLayout selectedOverlay;
        public ImageView thumbnail;

        public MediaItemViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.ivImage);
            this.cameraIcon = (ImageView) itemView.findViewById(R.id.ivCameraIcon);
            this.mainLayout = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            this.selectedOverlay = (LinearLayout) itemView.findViewById(R.id.viewIsSelected);
        }
    }

    public class ListItemViewHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public RelativeLayout mainLayout;
        public TextView nameText;
        public LinearLayout selectedOverlay;
        public TextView sizeText;
        public ImageView thumbnail;

        public ListItemViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.ivImage);
            this.nameText = (TextView) itemView.findViewById(R.id.tvName);
            this.dateText = (TextView) itemView.findViewById(R.id.tvCreationDate);
            this.sizeText = (TextView) itemView.findViewById(R.id.tvSize);
            this.mainLayout = (RelativeLayout) itemView.findViewById(R.id.rl_main);
            this.selectedOverlay = (LinearLayout) itemView.findViewById(R.id.viewIsSelected);
        }
    }

    public MediaListAdapter(Context context2, ArrayList<ImageDetails> items2, PageEventListener selectionListener2, int viewType2) {
        this.context = context2;
        this.items = items2;
        this.selectionListener = selectionListener2;
        this.viewType = viewType2;
        // The context must be an Activity, since the display is reached through its window
        // manager.
        Display display = ((Activity) context2).getWindowManager().getDefaultDisplay();
        Point size2 = new Point();
        display.getSize(size2);
        // Three square cells across the screen width, minus the padding
        this.size = size2.x - context2.getResources().getDimensionPixelSize(R.dimen.dim_8);
        // Integer division: on a 720 px wide screen with 24 px padding the side is (720 - 24) / 3
        // = 232 px.
        this.size /= 3;
        // Only grid cells use these params; list rows keep their inflated layout.
        this.layoutParams = new RelativeLayout.LayoutParams(this.size, this.size);
    }

    @Override
    public int getItemViewType(int position) {
        return this.viewType;
    }

    @Override
    public int getItemCount() {
        ArrayList<ImageDetails> arrayList = this.items;
        // A null list counts as empty; onBindViewHolder reads items without this check, which is
        // safe only because a zero count means no row is ever bound.
        if (arrayList == null) {
            return 0;
        }
        return arrayList.size();
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType2) {
        // Checks the view type passed in rather than the field, so the holder matches what
        // getItemViewType reported.
        if (viewType2 != 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_view, parent, false);
            return new ListItemViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.items_file_view, parent, false);
        return new MediaItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageDetails details = this.items.get(position);
        int itemViewType = holder.getItemViewType();
        if (itemViewType != 0) {
            final ListItemViewHolder listHolder = (ListItemViewHolder) holder;
            // The click handlers below read this tag back as a string and parse it, so they report
            // the position from the latest bind of this holder.
            listHolder.mainLayout.setTag(Integer.valueOf(position));
            try {
                // The list thumbnail is requested at dim_40 square.
                Glide.with(this.context).load(details.getImagePath()).override(this.context.getResources().getDimensionPixelSize(R.dimen.dim_40), this.context.getResources().getDimensionPixelSize(R.dimen.dim_40)).into(listHolder.thumbnail);
            } catch (Exception e) {
                // a thumbnail that fails to load is left out
            }
            // Name, date and size are shown exactly as the strings ImageDetails returns.
            listHolder.nameText.setText(details.getImageName());
            listHolder.dateText.setText(details.getImageCreationDate());
            listHolder.sizeText.setText(details.getImageSize());
            listHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaListAdapter adapter = MediaListAdapter.this;
                    if (adapter.selectMode) {
                        // The overlay is shown (0) when onItemToggled returns true and set to GONE
                        // (8) otherwise.
                        if (adapter.selectionListener.onItemToggled(Integer.parseInt(listHolder.mainLayout.getTag().toString()))) {
                            listHolder.selectedOverlay.setVisibility(0);
                        } else {
                            listHolder.selectedOverlay.setVisibility(8);
                        }
                    } else {
                        // Outside select mode a tap only reports the position to onItemOpened and
                        // leaves the overlay alone.
                        adapter.selectionListener.onItemOpened(Integer.parseInt(listHolder.mainLayout.getTag().toString()));
                    }
                }
            });
            // A long press toggles even when select mode is off, and returning true consumes the
            // press so no plain click follows it.
            listHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (MediaListAdapter.this.selectionListener.onItemToggled(Integer.parseInt(listHolder.mainLayout.getTag().toString()))) {
                        listHolder.selectedOverlay.setVisibility(0);
                    } else {
                        listHolder.selectedOverlay.setVisibility(8);
                    }
                    return true;
                }
            });
            // A tap on the visible overlay always toggles, whatever selectMode is.
            listHolder.selectedOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MediaListAdapter.this.selectionListener.onItemToggled(Integer.parseInt(listHolder.mainLayout.getTag().toString()))) {
                        listHolder.selectedOverlay.setVisibility(0);
                    } else {
                        listHolder.selectedOverlay.setVisibility(8);
                    }
                }
            });
            // On bind the overlay follows the model's isSelected flag, not the last toggle result,
            // so the two agree only if onItemToggled keeps that flag in step.
            listHolder.selectedOverlay.setVisibility(details.isSelected() ? 0 : 8);
        } else {
            final MediaItemViewHolder gridHolder = (MediaItemViewHolder) holder;
            // Each grid cell is forced to the shared size-by-size params.
            gridHolder.mainLayout.setLayoutParams(this.layoutParams);
            gridHolder.mainLayout.setTag(Integer.valueOf(position));
            try {
                // Lowercasing makes the check case-insensitive, so a name ending in .MP4 also
                // shows the camera icon; 8 is GONE.
                if (details.getImageName().toLowerCase().endsWith(".mp4")) {
                    gridHolder.cameraIcon.setVisibility(0);
                } else {
                    gridHolder.cameraIcon.setVisibility(8);
                }
                // If getImageName throws, this thumbnail request is skipped as well, since both
                // steps share one try.
                Glide.with(this.context).load(details.getImagePath()).override(this.size, this.size).into(gridHolder.thumbnail);
            } catch (Exception e) {
                // a thumbnail that fails to load is left out
            }
            // Grid taps follow the same rules as list taps: toggle in select mode and open
            // otherwise, with the overlay set from onItemToggled's answer.
            gridHolder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MediaListAdapter adapter = MediaListAdapter.this;
                    if (adapter.selectMode) {
                        if (adapter.selectionListener.onItemToggled(Integer.parseInt(gridHolder.mainLayout.getTag().toString()))) {
                            gridHolder.selectedOverlay.setVisibility(0);
                        } else {
                            gridHolder.selectedOverlay.setVisibility(8);
                        }
                    } else {
                        adapter.selectionListener.onItemOpened(Integer.parseInt(gridHolder.mainLayout.getTag().toString()));
                    }
                }
            });
            // As in the list branch, a long press and an overlay tap toggle regardless of
            // selectMode.
            gridHolder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (MediaListAdapter.this.selectionListener.onItemToggled(Integer.parseInt(gridHolder.mainLayout.getTag().toString()))) {
                        gridHolder.selectedOverlay.setVisibility(0);
                    } else {
                        gridHolder.selectedOverlay.setVisibility(8);
                    }
                    return true;
                }
            });
            gridHolder.selectedOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (MediaListAdapter.this.selectionListener.onItemToggled(Integer.parseInt(gridHolder.mainLayout.getTag().toString()))) {
                        gridHolder.selectedOverlay.setVisibility(0);
                    } else {
                        gridHolder.selectedOverlay.setVisibility(8);
                    }
                }
            });
            // As for list rows, the overlay on bind comes from isSelected.
            gridHolder.selectedOverlay.setVisibility(details.isSelected() ? 0 : 8);
        }
    }
}
