package app.ui.handlers;

import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.fragment.MyMediaFragment;

/**
 * Exactly one of the four tab icons is tinted primary and the rest menu_icon. Requires the
 * fragment to be attached, since getActivity() supplies the colors.
 */
public class TabColorSelectedListener implements TabLayout.OnTabSelectedListener {
    public final MyMediaFragment fragment;
    public final ImageView tabIcon0;
    public final ImageView tabIcon1;
    public final ImageView tabIcon2;
    public final ImageView tabIcon3;

    public TabColorSelectedListener(
        MyMediaFragment fragment,
        ImageView tabIcon0,
        ImageView tabIcon1,
        ImageView tabIcon2,
        ImageView tabIcon3) {
        this.fragment = fragment;
        this.tabIcon0 = tabIcon0;
        this.tabIcon1 = tabIcon1;
        this.tabIcon2 = tabIcon2;
        this.tabIcon3 = tabIcon3;
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    // Highlights the icon of the selected tab and reloads the media
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only values 0 to 3 are handled. Any other value leaves every tint unchanged and skips
        // loadMedia.
        switch (tab.getPosition()) {
            case 0:
                tabIcon0.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
                tabIcon1.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                tabIcon2.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                tabIcon3.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                // Every handled case tints first and then calls loadMedia, so the highlight is
                // updated before the reload starts.
                fragment.loadMedia();
                break;
            case 1:
                tabIcon0.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                tabIcon1.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
                tabIcon2.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                tabIcon3.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                fragment.loadMedia();
                break;
            case 2:
                tabIcon0.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                tabIcon1.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                tabIcon2.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
                tabIcon3.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                fragment.loadMedia();
                break;
            case 3:
                tabIcon0.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                tabIcon1.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                tabIcon2.getDrawable().setTint(fragment.getActivity().getColor(R.color.menu_icon));
                tabIcon3.getDrawable().setTint(fragment.getActivity().getColor(R.color.primary));
                fragment.loadMedia();
                break;
        }
    }
}
