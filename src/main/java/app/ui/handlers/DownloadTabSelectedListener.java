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
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;

    public DownloadTabSelectedListener(DownloadFragment fragment, ImageView primaryIcon, ImageView secondaryIcon) {
        this.fragment = fragment;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Value 0 highlights primaryIcon and 1 highlights secondaryIcon, each then reloading
        // files. Any other value changes nothing and loads nothing.
        if (tab.getPosition() == 0) {
            primaryIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
            secondaryIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
            fragment.loadFiles();
        } else if (tab.getPosition() == 1) {
            primaryIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
            secondaryIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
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
