/*
 * Reacts to tab changes on the media screen by tinting the four tab icons and reloading the media.
 * The icon whose position matches the selected tab gets the primary colour and the other three get
 * menu_icon, so exactly one icon is highlighted after any selection from 0 to 3. The icons are
 * held as fields and shared with the fragment that created this listener.
 */
package app.ui.handlers;

import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.MyMediaFragment;

/**
 * Icons map to positions in constructor order: resized 0, collage 1, dp 2, grid 3.
 */
public class TabColorSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MyMediaFragment fragment;
    public final ImageView resizedIcon;
    public final ImageView collageIcon;
    public final ImageView dpIcon;
    public final ImageView gridIcon;

    public TabColorSelectedListener(
        MyMediaFragment fragment,
        ImageView resizedIcon,
        ImageView collageIcon,
        ImageView dpIcon,
        ImageView gridIcon) {
        this.fragment = fragment;
        this.resizedIcon = resizedIcon;
        this.collageIcon = collageIcon;
        this.dpIcon = dpIcon;
        this.gridIcon = gridIcon;
    }

    /**
     * Reselecting the current tab neither retints the icons nor reloads the media.
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    // Highlights the icon of the selected tab and reloads the media
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The fragment must still be attached, since each colour is read through getActivity(); a
        // position outside 0 to 3 matches no case, so no icon changes and loadMedia is not called.
        switch (tab.getPosition()) {
            case 0:
                resizedIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
                collageIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                dpIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                gridIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                // Reload runs after the tints are set, once per selection, and each case calls it
                // the same way; for example, selecting position 2 highlights dpIcon and then
                // reloads.
                fragment.loadMedia();
                break;
            case 1:
                resizedIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                collageIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
                dpIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                gridIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                fragment.loadMedia();
                break;
            case 2:
                resizedIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                collageIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                dpIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
                gridIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                fragment.loadMedia();
                break;
            case 3:
                resizedIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                collageIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                dpIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                gridIcon.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
                fragment.loadMedia();
                break;
        }
    }
}
