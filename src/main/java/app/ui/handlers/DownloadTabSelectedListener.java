/*
 * Reacts to tab selection on the download screen. It tints the images and videos icons to show the
 * active tab and asks DownloadFragment to reload its file list. Both icons are supplied by the
 * caller and kept for the listener's lifetime.
 */
package app.ui.handlers;

import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

/**
 * Tab listener for the download screen. Only onTabSelected does work.
 */
public class DownloadTabSelectedListener implements TabLayout.OnTabSelectedListener {
    public final DownloadFragment fragment;
    /**
     * Both icons are tinted through their current drawables, so each ImageView must have a
     * drawable set before a tab is selected.
     */
    public final ImageView imagesIcon;
    public final ImageView videosIcon;

    public DownloadTabSelectedListener(DownloadFragment fragment, ImageView imagesIcon, ImageView videosIcon) {
        this.fragment = fragment;
        this.imagesIcon = imagesIcon;
        this.videosIcon = videosIcon;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Value 0 highlights imagesIcon and 1 highlights videosIcon, each then reloading
        // files. Any other value changes nothing and loads nothing.
        if (tab.getPosition() == 0) {
            // Colors come from getActivity(), so the fragment must be attached when a tab is
            // selected.
            imagesIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
            videosIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
            fragment.loadFiles();
        } else if (tab.getPosition() == 1) {
            imagesIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
            videosIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
            fragment.loadFiles();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }
}
