package app.ui.handlers;

import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.DownloadFragment;

/**
 * Tab listener for the download screen. Only b does work; a and c are empty.
 */
public class DownloadTabSelectedListener implements TabLayout.d_2 {
    public final DownloadFragment fragment;
    public final ImageView primaryIcon;
    public final ImageView secondaryIcon;

    public DownloadTabSelectedListener(DownloadFragment fragment, ImageView primaryIcon, ImageView secondaryIcon) {
        this.fragment = fragment;
        this.primaryIcon = primaryIcon;
        this.secondaryIcon = secondaryIcon;
    }

    @Override
    public void b(TabLayout.g_2 tab) {
        // Value 0 highlights primaryIcon and 1 highlights secondaryIcon, each then reloading
        // files. Any other value changes nothing and loads nothing.
        if (tab.d == 0) {
            primaryIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
            secondaryIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
            fragment.loadFiles();
        } else if (tab.d == 1) {
            primaryIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
            secondaryIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
            fragment.loadFiles();
        }
    }

    @Override
    public void a(TabLayout.g_2 tab) {

    }

    @Override
    public void c(TabLayout.g_2 tab) {

    }
}
