/*
 * Supplies a pager with three fixed preview fragments, one per platform, created once in the
 * constructor and returned unchanged by each getItem call. The page count comes from the size of
 * urls, while getItem maps only positions 0 to 2 and returns null for any other.
 */
package app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import instagram.status.hd.images.video.downloader.fragment.FacebookDPPreviewFragment;
import instagram.status.hd.images.video.downloader.fragment.InstagramDPPreviewFragment;
import instagram.status.hd.images.video.downloader.fragment.WhatsAppDPPreviewFragment;

import java.util.ArrayList;

public class DPPreviewPagerAdapter extends FragmentStatePagerAdapter {
    public FacebookDPPreviewFragment facebookFragment;
    public InstagramDPPreviewFragment instagramFragment;
    public ArrayList<String> urls;
    public WhatsAppDPPreviewFragment whatsAppFragment;

    /**
     * The fragments live as long as the adapter, so repeated getItem calls for a page return the
     * same instance.
     */
    public DPPreviewPagerAdapter(FragmentManager fm, ArrayList<String> urls2) {
        super(fm);
        this.urls = urls2;
        this.instagramFragment = new InstagramDPPreviewFragment();
        this.facebookFragment = new FacebookDPPreviewFragment();
        this.whatsAppFragment = new WhatsAppDPPreviewFragment();
    }

    @Override
    public int getCount() {
        return this.urls.size();
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return this.instagramFragment;
        }
        if (position == 1) {
            return this.facebookFragment;
        }
        if (position == 2) {
            return this.whatsAppFragment;
        }
        return null;
    }
}
