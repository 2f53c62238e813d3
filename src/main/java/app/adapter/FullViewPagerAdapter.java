/*
 * Pages a list of FullViewModel slides in a ViewPager, building one inflated page per slide with a
 * still loaded by Glide and, for video slides, a visible play button. Tapping play reveals that
 * page's CustomVideoView, attaches a new MediaController, and plays the slide's video URL. When
 * playback completes, the video view is hidden and the play button shown again. Pages are created
 * in instantiateItem and removed in destroyItem. Because getItemPosition returns POSITION_NONE,
 * every notifyDataSetChanged rebuilds all pages from the current slides list.
 */
package app.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.custom_views.CustomVideoView;
import instagram.status.hd.images.video.downloader.model.FullViewModel;

import java.util.ArrayList;

/***********
 * Class       : FullViewPagerAdapter
 * Extends     : PagerAdapter
 * Functions   : Video and photo pager in full view
 **********/
public class FullViewPagerAdapter extends PagerAdapter {

    /**
     * Used for the inflater lookup, for every Glide request and for each MediaController built on
     * a play tap.
     */
    public Context context;

    /**
     * Held by reference and read by position from getCount, page building and the play listener,
     * so the list must not shrink under pages that still exist.
     */
    public ArrayList<FullViewModel> slides;

    /**
     * Reassigned on every instantiateItem call from the context's system service.
     */
    public LayoutInflater inflater;

    public FullViewPagerAdapter(ArrayList<FullViewModel> slides, Context context) {

        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page is its own key: instantiateItem returns the inflated view itself, so identity
        // comparison matches a page to its key.
        return view == object;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // No page keeps its place after notifyDataSetChanged, so the pager destroys every page and
        // recreates it from slides.
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the view is added to the pager by hand below, at index
        // 0.
        final View view = inflater.inflate(R.layout.slidingimages_layout, null);

        ImageView slideImage = (ImageView) view.findViewById(R.id.im_fullViewImage);

        final ImageView playVideoImage = (ImageView) view.findViewById(R.id.im_vpPlay);

        final CustomVideoView videoView = (CustomVideoView) view.findViewById(R.id.videoView);


        // Video slides show the play button and hand Glide the video URL for the still. Other
        // slides hide the button with GONE and load the image URL, so a recycled layout never
        // keeps a stale button.
        if (slides.get(position).isVideo()) {

            playVideoImage.setVisibility(View.VISIBLE);

            Glide.with(context)
                    .load(slides.get(position).getVideoUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(slideImage);

        } else {

            playVideoImage.setVisibility(View.GONE);

            Glide.with(context)
                    .load(slides.get(position).getImageUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(slideImage);
        }

        // Set on every page, but it can only be tapped where the button is visible, which is on
        // video slides; position is captured at build time.
        playVideoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The video view is made visible before playback so it covers the still image.
                videoView.setVisibility(View.VISIBLE);

                try {

                    // A fresh controller is built and anchored to this page's video view on each
                    // tap.
                    final MediaController mediaController = new MediaController(context);
                    mediaController.setAnchorView(videoView);
                    videoView.setMediaController(mediaController);

                    Uri uri = Uri.parse(slides.get(position).getVideoUrl());

                    videoView.setVideoURI(uri);
                    videoView.start();


                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {

                        }
                    });

                    videoView.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
                    });


                    // After playback ends, the video is hidden and the play button shown, so the page
                    // shows the still image and the video can be played again.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {

                            videoView.setVisibility(View.GONE);

                            playVideoImage.setVisibility(View.VISIBLE);
                        }
                    });

                } catch (Exception e) {

                    // Any failure while setting up playback is only printed; the video view stays
                    // visible and the play button keeps its state.
                    e.printStackTrace();
                }


            }
        });
        view.setTag(position);
        ((ViewPager) container).addView(view, 0);
        // This view is the key that the pager later passes to isViewFromObject and destroyItem.
        return view;

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Parcelable saveState() {
        // No adapter state is saved, so after recreation the pages are rebuilt only from slides.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
}
