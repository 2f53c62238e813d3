package app.ui.handlers;

import android.view.View;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

public class GridToggleClickListener implements View.OnClickListener {

    public final DownloadFragment fragment;

    public GridToggleClickListener(DownloadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        try{
            // Does nothing while there are no items.
            if(fragment.items.size() > 0) {
                // viewMode flips between 0 and 1. 0 uses the grid manager and the list
                // icon, 1 the linear manager and the grid icon. The adapter's viewType gets the
                // same value.
                fragment.viewMode = fragment.viewMode == 0 ? 1 : 0;
                fragment.gridTileButton.setImageResource(fragment.viewMode == 0 ? R.drawable.ic_list : R.drawable.ic_photo_grid);
                fragment.recyclerView.setLayoutManager(fragment.viewMode == 0 ? fragment.gridLayoutManager : fragment.linearLayoutManager);
                fragment.adapter.viewType = fragment.viewMode;
                fragment.adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
