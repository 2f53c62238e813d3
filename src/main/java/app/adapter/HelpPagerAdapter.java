/*
 * Supplies a two-page ViewPager of help images. Each page inflates help_adapter_layout, and Glide
 * loads one drawable into it. The inflated view is also the page key returned to the pager, which
 * is why isViewFromObject compares by identity and destroyItem removes that same object.
 */
package app.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import instagram.status.hd.images.video.downloader.R;

public class HelpPagerAdapter extends PagerAdapter {

    public Context context;

    public HelpPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Fixed at two to match the two cases in instantiateItem; any other position would get a
        // page with no image.
        return 2;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with a null parent, so it takes no layout params from the container until
        // addView attaches it below.
        View view = LayoutInflater.from(context).inflate(R.layout.help_adapter_layout, null);
        ImageView imageView = view.findViewById(R.id.image);

        switch (position) {
            case 0:
                Glide.with(context).load(R.drawable.help_1).into(imageView);
                break;
            case 1:
                Glide.with(context).load(R.drawable.help_2).into(imageView);
                break;
        }

        ((ViewPager) container).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the pager restores no adapter state after recreation.
        return null;
    }
}
