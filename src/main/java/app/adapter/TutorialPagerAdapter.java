/*
 * Supplies a six-page ViewPager of tutorial screens. Each page inflates tutorial_adapter_layout
 * and sets one drawable on its image directly through Context.getDrawable, so decoding happens on
 * the calling thread and no Glide request is made. As in the help pager, the inflated view is the
 * page key, compared by identity and removed in destroyItem.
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

import instagram.status.hd.images.video.downloader.R;

public class TutorialPagerAdapter extends PagerAdapter {

    public Context context;

    public TutorialPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Six pages, matching cases 0 to 5 in instantiateItem; any other position would show an
        // empty image.
        return 6;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // Inflated with a null parent, so the view has no layout params until the pager adds it
        // below.
        View view = LayoutInflater.from(context).inflate(R.layout.tutorial_adapter_layout, null);
        ImageView imageView = view.findViewById(R.id.image);

        switch (position) {
            case 0:
                // Context.getDrawable(int) requires API level 21 or higher and loads the drawable
                // at its full resource size.
                imageView.setImageDrawable(context.getDrawable(R.drawable.screen_1));
                break;
            case 1:
                imageView.setImageDrawable(context.getDrawable(R.drawable.screen_2));
                break;
            case 2:
                imageView.setImageDrawable(context.getDrawable(R.drawable.screen_3));
                break;
            case 3:
                imageView.setImageDrawable(context.getDrawable(R.drawable.screen_4));
                break;
            case 4:
                imageView.setImageDrawable(context.getDrawable(R.drawable.screen_5));
                break;
            case 5:
                imageView.setImageDrawable(context.getDrawable(R.drawable.screen_6));
                break;
        }

        ((ViewPager) container).addView(view, 0);
        // Returns the view itself as the key that isViewFromObject and destroyItem receive.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null means no adapter state is saved or restored with the pager.
        return null;
    }
}
