/*
 * Shows ImageDetails items either as a three-column grid of square thumbnails or as a list with
 * name, date and size, chosen once by the type passed to the constructor. Each bind stores the
 * position in the container's tag and installs fresh listeners that read it back, then report taps
 * to a PageEventListener. While selectMode is false a plain tap opens the item; while true it
 * toggles selection. A long press and a tap on the overlay toggle in either mode, and
 * onItemToggled's result decides whether the overlay shows. Every bind also resets the overlay
 * from the item's isSelected flag.
 */
package app.adapter;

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
import instagram.status.hd.images.video.downloader.activity.MainActivity;
import instagram.status.hd.images.video.downloader.model.ImageDetails;

import app.util.PageEventListener;

import java.util.ArrayList;

public class MediaAdapter extends RecyclerView.Adapter
{
    public ArrayList<ImageDetails> items;
    public Context context;
    public PageEventListener selectionHandler;
    /**
     * itemSize is the grid cell edge in pixels, set once in the constructor; viewType is 0 for the
     * grid, and any other value gives the list.
     */
    public int itemSize, viewType;
    /**
     * One instance shared by every grid cell and its image, so all cells get the same square size.
     */
    public RelativeLayout.LayoutParams layoutParams;
    /**
     * Set from outside; the adapter only reads it, inside its click listeners.
     */
    public boolean selectMode = false;

    public MediaAdapter(Context context, ArrayList<ImageDetails> items, PageEventListener selectionHandler, int type)
    {
        this.context = context;
        this.items = items;
        this.selectionHandler = selectionHandler;
        viewType = type;

        // Three square cells per row, less the grid margin
        Display display = ((MainActivity)context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Example: on a 1080 px wide screen, if dim_8 resolves to 16 px, this gives 1064 and the
        // next line gives 354 px, with integer division dropping the remainder.
        itemSize = width -context.getResources().getDimensionPixelSize(R.dimen.dim_8);
        itemSize = itemSize/3;
        layoutParams = new RelativeLayout.LayoutParams(itemSize,itemSize);
    }

    @Override
    public int getItemCount() {
        return (items == null ? 0 : items.size());
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so one adapter never mixes grid and list holders.
        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
    {
        // The item is read before the branch, so an out-of-range position throws here; nothing
        // catches it.
        ImageDetails details = items.get(position);
        if (holder.getItemViewType() == 0)
        {
            GridViewHolder gridViewHolder = (GridViewHolder) holder;
            gridViewHolder.container.setLayoutParams(layoutParams);
            // The tag holds the current position, and the listeners below are replaced on each
            // bind, so a click always refers to the item last bound to this holder.
            gridViewHolder.container.setTag(position);
            try
            {
                gridViewHolder.image.setLayoutParams(layoutParams);
                // override makes Glide decode at the cell size rather than the full image size;
                // any exception while setting up the load is ignored and the cell stays as it was.
                Glide.with(context).load(items.get(position).getImagePath()).override(itemSize,itemSize).into(gridViewHolder.image);
            } catch (Exception e) {}
            gridViewHolder.image.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    // In selection mode, onItemToggled's result decides whether the overlay shows.
                    // Otherwise the tap opens the item through onItemOpened.
                    if (selectMode)
                    {
                        // The tag is an Integer, so toString followed by parseInt gives back the
                        // bound position.
                        if (selectionHandler.onItemToggled(Integer.parseInt(gridViewHolder.container.getTag().toString())))
                            gridViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                        else gridViewHolder.selectedOverlay.setVisibility(View.GONE);
                    }else selectionHandler.onItemOpened(Integer.parseInt(gridViewHolder.container.getTag().toString()));
                }
            });
            // Returning true consumes the long press, so no click fires after it; this toggles
            // even when selectMode is false.
            gridViewHolder.image.setOnLongClickListener(new View.OnLongClickListener()
            {
                @Override
                public boolean onLongClick(View v)
                {
                    if (selectionHandler.onItemToggled(Integer.parseInt(gridViewHolder.container.getTag().toString())))
                        gridViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                    else gridViewHolder.selectedOverlay.setVisibility(View.GONE);
                    return true;
                }
            });
            // A tap on the visible overlay always toggles, so a selected cell can be cleared even
            // when selectMode is off.
            gridViewHolder.selectedOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionHandler.onItemToggled(Integer.parseInt(gridViewHolder.container.getTag().toString())))
                        gridViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                    else gridViewHolder.selectedOverlay.setVisibility(View.GONE);
                }
            });
            // Set last, so a recycled cell shows this item's selection and not the previous
            // item's.
            gridViewHolder.selectedOverlay.setVisibility(details.isSelected()?View.VISIBLE:View.GONE);
        }
        else
        {
            ListViewHolder listViewHolder = (ListViewHolder) holder;
            try
            {
                // List thumbnails are decoded as a square of dim_40 pixels on each side.
                Glide.with(context).load(details.getImagePath()).override(context.getResources().getDimensionPixelSize(R.dimen.dim_40),context.getResources().getDimensionPixelSize(R.dimen.dim_40)).into(listViewHolder.image);
            } catch (Exception e) {}

            listViewHolder.name.setText(details.getImageName());
            listViewHolder.creationDate.setText(details.getImageCreationDate());
            listViewHolder.size.setText(details.getImageSize());
            // Same tag scheme as the grid: the listeners below parse this value back into the
            // position.
            listViewHolder.container.setTag(position);
            listViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectMode)
                    {
                        if (selectionHandler.onItemToggled(Integer.parseInt(listViewHolder.container.getTag().toString())))
                            listViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                        else listViewHolder.selectedOverlay.setVisibility(View.GONE);
                    }else selectionHandler.onItemOpened(Integer.parseInt(listViewHolder.container.getTag().toString()));
                }
            });
            // As in the grid, the long press consumes the event and toggles in either mode.
            listViewHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (selectionHandler.onItemToggled(Integer.parseInt(listViewHolder.container.getTag().toString())))
                        listViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                    else listViewHolder.selectedOverlay.setVisibility(View.GONE);
                    return true;
                }
            });
            listViewHolder.selectedOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectionHandler.onItemToggled(Integer.parseInt(listViewHolder.container.getTag().toString())))
                        listViewHolder.selectedOverlay.setVisibility(View.VISIBLE);
                    else listViewHolder.selectedOverlay.setVisibility(View.GONE);
                }
            });
            // Reset on each bind so a recycled row does not keep another item's overlay.
            listViewHolder.selectedOverlay.setVisibility(details.isSelected()?View.VISIBLE:View.GONE);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Reads the field, not the viewType argument; the two agree because getItemViewType always
        // returns the field.
        if (this.viewType != 0)
        {
            View listView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_view, parent, false);
            return new ListViewHolder(listView);
        }
        else
        {
            View gridView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_grid_my_media, parent, false);
            return new GridViewHolder(gridView);
        }
    }

    public class GridViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout container;
        public ImageView image;
        /**
         * Shown over the cell while its item is selected.
         */
        public LinearLayout selectedOverlay;

        public GridViewHolder(@NonNull View view)
        {
            super(view);
            container = view.findViewById(R.id.rl_main);
            image = view.findViewById(R.id.image);
            selectedOverlay = view.findViewById(R.id.viewIsSelected);
        }
    }

    public class ListViewHolder extends RecyclerView.ViewHolder
    {
        public RelativeLayout container;
        public ImageView image;
        public TextView name,creationDate,size;
        public LinearLayout selectedOverlay;

        public ListViewHolder(@NonNull View view) {
            super(view);
            image = view.findViewById(R.id.ivImage);
            name = view.findViewById(R.id.tvName);
            creationDate = view.findViewById(R.id.tvCreationDate);
            size = view.findViewById(R.id.tvSize);
            container = view.findViewById(R.id.rl_main);
            selectedOverlay = view.findViewById(R.id.viewIsSelected);
        }
    }
}
