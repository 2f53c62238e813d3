/*
 * Plays one user's stories as a timed sequence of images and videos under a segmented progress
 * bar, after fetching them over the network by the user id in the intent. The fetch result arrives
 * in storyObserver, which builds a per-item duration array, hands it to storiesProgressView and
 * loads item 0. loadStory then shows that item's media and starts or resumes the progress only
 * once the image or video is ready. Tap zones on each side mark the current segment finished or
 * unfinished to skip or go back, and holding either zone pauses video and progress. Unless the
 * purchase flag is set, a native ad is requested, and its views are released in onStop when the
 * activity finishes.
 */
package instagram.status.hd.images.video.downloader.activity;

import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;

import de.hdodenhof.circleimageview.CircleImageView;

import app.listener.NativeAdLoadedListener;
import app.listener.StoryAdListener;
import app.util.ApiRepository;
import app.util.MediaUtils;
import app.util.PausableProgress;
import app.util.AppPreferences;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.custom_views.CustomVideoView;
import instagram.status.hd.images.video.downloader.model.story.ItemModel;
import instagram.status.hd.images.video.downloader.model.story.SingleUserStoryModel;
import instagram.status.hd.images.video.downloader.utils.StoriesProgressView;

import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

public class StoryViewActivity extends AppCompatActivity implements StoriesProgressView.StoriesListener {
    public ProgressBar progressBar;
    public TextView nameText;
    public TextView userNameText;
    public CircleImageView profileImage;
    public CustomVideoView videoView;
    public ImageView closeButton;
    public ImageView downloadButton;
    public ImageView imageView;
    public TextView loadingAdsText;
    public StoriesProgressView storiesProgressView;

    /**
     * Null until the fetch succeeds, so touching download earlier throws inside its try block and
     * is only logged.
     */
    public ArrayList<ItemModel> items;
    /**
     * Index of the item the download button saves.
     */
    public int currentIndex = 0;
    /**
     * Per-item display time in milliseconds, parallel to items.
     */
    public long[] durations;
    /**
     * Time of the last ACTION_DOWN, compared on ACTION_UP to tell a hold from a tap.
     */
    public long pressTime = 0L;
    /**
     * Presses longer than this many milliseconds count as holds and suppress the skip or reverse
     * click.
     */
    public long longPressThreshold = 500L;

    /**
     * Ad objects; adView and adContainer are used by populateNativeAd and are released together
     * with nativeAd in onStop.
     */
    public AdLoader adLoader;
    public NativeAd nativeAd;
    public NativeAdView adView;
    public FrameLayout adContainer;

    public DisposableObserver<SingleUserStoryModel> storyObserver = new DisposableObserver<SingleUserStoryModel>() {
        @Override
        public void onNext(SingleUserStoryModel singleUserStoryModel) {
            try {
                // Only the first reel is read; an empty reel list throws here, is caught below and
                // only logged.
                if (singleUserStoryModel.getReelsMedia().get(0).getItems().size() > 0) {
                    items = singleUserStoryModel.getReelsMedia().get(0).getItems();
                    durations = new long[items.size()];
                    if (items.size() > 0) {
                        for (int i = 0; i < items.size(); i++) {
                            // Media type 2 is treated as video and timed by its own length; for
                            // example a duration of 7.5 gives 7500.0, which longValue truncates to
                            // 7500 ms.
                            if (items.get(i).getMediaType() == 2) {
                                Double aDouble = Double.parseDouble(String.valueOf((items.get(i).getVideoDuration() * 1000.0)));
                                durations[i] = aDouble.longValue();
                            } else {
                                // Anything that is not a video gets a fixed three-second slot.
                                durations[i] = 3000L;
                            }

                        }

                        // Download becomes visible only once there is at least one item to save.
                        downloadButton.setVisibility(View.VISIBLE);

                        // Durations must reach the progress view before loadStory, because the
                        // ready callbacks in loadStory start the progress.
                        storiesProgressView.setStoriesCountWithDurations(durations);
                        loadStory(0);
                    }
                } else {
                    MediaUtils.showToast(StoryViewActivity.this, "Problem while getting stories");
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Runs after both success and a caught failure, so the spinner never stays up after a
            // result.
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onError(Throwable e) {
            progressBar.setVisibility(View.GONE);
            MediaUtils.showToast(StoryViewActivity.this, "Problem while getting stories");
            e.printStackTrace();
        }

        @Override
        public void onComplete() {
            progressBar.setVisibility(View.GONE);
        }
    };

    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Pressing a tap zone freezes playback and the running segment so the user can
                // hold a story on screen.
                case MotionEvent.ACTION_DOWN:
                    pressTime = System.currentTimeMillis();
                    if (videoView.getVisibility() == View.VISIBLE) {
                        videoView.pause();
                    }
                    // pause the animation of the running progress bar
                    int current = storiesProgressView.current;
                    // Guards against a negative current index; the paused check keeps a repeated
                    // press from resetting the animation again.
                    if (current >= 0) {
                        PausableProgress.PausableScaleAnimation animation = storiesProgressView.progressBars.get(current).progressAnimation;
                        if (animation != null && !animation.paused) {
                            animation.elapsedOffset = 0L;
                            animation.paused = true;
                        }
                    }
                    // Returning false lets the view keep processing the gesture, so its click
                    // listener can still fire on release.
                    return false;
                case MotionEvent.ACTION_UP:
                    long now = System.currentTimeMillis();
                    if (videoView.getVisibility() == View.VISIBLE) {
                        videoView.start();
                    }
                    storiesProgressView.resume();
                    // A hold consumes the release so no skip or reverse click fires; for example
                    // down at 1000 and up at 1600 gives 600 > 500, true, while a 200 ms tap
                    // returns false and the click runs.
                    return longPressThreshold < now - pressTime;
            }
            return false;
        }
    };

    @Override
    public void onBackPressed() {
        try {
            // Stops the timer and playback before leaving; a failure here is logged so the
            // activity still goes back.
            storiesProgressView.destroy();
            if (videoView.getVisibility() == View.VISIBLE) {
                videoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Fills the activity's inflated adView from the loaded ad and places it in the given
     * container; activity.adView must already be set. Each asset that is null is hidden with
     * INVISIBLE, so the layout keeps its space.
     */
    public static void populateNativeAd(StoryViewActivity activity, FrameLayout frameLayout, NativeAd nativeAd) {
        activity.adView
                .findViewById(R.id.viewNativeAd)
                .setBackgroundResource(R.drawable.rectangle_dark_blue);
        TextView headlineView = ((TextView) activity.adView.findViewById(R.id.ad_headline));
        headlineView.setTextColor(activity.getColor(android.R.color.white));
        TextView bodyView = ((TextView) activity.adView.findViewById(R.id.ad_body));
        bodyView.setTextColor(activity.getColor(android.R.color.white));
        // Registering the asset views lets the ads SDK treat taps on them as ad interactions.
        activity.adView.setHeadlineView(headlineView);
        activity.adView.setBodyView(bodyView);
        activity.adView.setCallToActionView(activity.adView.findViewById(R.id.ad_call_to_action));
        activity.adView.setIconView(activity.adView.findViewById(R.id.ad_app_icon));
        ((TextView) activity.adView.getHeadlineView()).setText(nativeAd.getHeadline());

        if (nativeAd.getBody() == null) {
            activity.adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            activity.adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) activity.adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            activity.adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            activity.adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) activity.adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            activity.adView.getIconView().setVisibility(View.INVISIBLE);
        } else {
            ((ImageView) activity.adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            activity.adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called only after every asset view is registered and filled.
        activity.adView.setNativeAd(nativeAd);

        // Clearing the container first keeps repeated loads from stacking several ad views.
        frameLayout.removeAllViews();
        frameLayout.addView(activity.adView);
    }

    /**
     * Shows items[index] and holds the progress bar until the media is ready, so loading time is
     * not counted against the item's duration. Index 0 starts the whole sequence, while later
     * indices resume it; a bad index or missing media versions is caught and logged.
     */
    public final void loadStory(final int index) {
        try {
            progressBar.setVisibility(View.VISIBLE);

            if (items.get(index).getMediaType() == 2) {
                try {
                    // Playback uses the first video version.
                    Uri video = Uri.parse(items.get(index).getVideoVersions().get(0).getUrl());
                    imageView.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoView.setVideoURI(video);
                    // Progress begins in onPrepared so video buffering does not eat into the
                    // segment's time.
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            progressBar.setVisibility(View.GONE);
                            videoView.start();
                            if (index == 0) {
                                storiesProgressView.startStories();
                            } else {
                                storiesProgressView.resume();
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    videoView.setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    // A failed image load still starts or resumes the progress, the same as
                    // success, so one broken image does not stall the sequence.
                    Glide.with(StoryViewActivity.this)
                            .load(items.get(index).getImageVersions().getCandidates().get(0).getUrl())
                            .diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate()
                            .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    if (index == 0) {
                                        storiesProgressView.startStories();
                                    } else {
                                        storiesProgressView.resume();
                                    }
                                    // Returning false lets Glide go on with its normal handling of
                                    // the failure.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    progressBar.setVisibility(View.GONE);
                                    if (index == 0) {
                                        storiesProgressView.startStories();
                                    } else {
                                        storiesProgressView.resume();
                                    }
                                    // Returning false lets Glide put the loaded drawable into
                                    // imageView.
                                    return false;
                                }
                            })
                            .into(imageView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        MediaUtils.applyNightMode(StoryViewActivity.this);
        setContentView(R.layout.activity_story_view);

        // Ads are requested only while the purchase flag is not set.
        if (!AppPreferences.getInstance().getBoolean("isPurchased")) {
            AdLoader.Builder builder = new AdLoader.Builder(StoryViewActivity.this, getString(R.string.admob_native3));
            adLoader = builder.forNativeAd(new NativeAdLoadedListener(StoryViewActivity.this))
                    .withAdListener(new StoryAdListener(StoryViewActivity.this))
                    .withNativeAdOptions(new NativeAdOptions.Builder().build()).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }

        try {
            // Views are looked up first because the listeners and the fetch below use them. If the
            // intent has no extras, the first getString call throws, the outer catch logs it and
            // no stories are fetched.
            storiesProgressView = (StoriesProgressView) findViewById(R.id.stories);
            videoView = (CustomVideoView) findViewById(R.id.videoView);
            storiesProgressView.setStoriesListener(this);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            nameText = (TextView) findViewById(R.id.tvName);
            nameText.setText(getIntent().getExtras().getString("Name"));
            userNameText = (TextView) findViewById(R.id.tvUserName);
            userNameText.setText(getIntent().getExtras().getString("UserName"));
            loadingAdsText = (TextView) findViewById(R.id.lblLoadingAds);
            profileImage = (CircleImageView) findViewById(R.id.ivProfilePic);

            // thumbnail(0.2f) shows a one-fifth-size version of the profile picture while the full
            // one loads.
            Glide.with(StoryViewActivity.this).load(getIntent().getExtras().getString("ProfileImage")).thumbnail(0.2f).into(profileImage);
            closeButton = findViewById(R.id.btnClose);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Close uses the same teardown path as the system back button.
                    onBackPressed();
                }
            });

            downloadButton = findViewById(R.id.ivDownload);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if (MediaUtils.isNetworkConnected(StoryViewActivity.this)) {
                            if (items.get(currentIndex).getMediaType() == 2) {
                                // The download takes the second video version, while playback uses
                                // the first. With only one version, the download takes that one.
                                String videoUrl = items.get(currentIndex).getVideoVersions().get(items.get(currentIndex).getVideoVersions().size() > 1 ? 1 : 0).getUrl();
                                String saveDirectory = MediaUtils.getSaveDirectory(StoryViewActivity.this);
                                // The file is named from the app name, the item id and an
                                // extension chosen by media type: ".mp4" for video, ".png"
                                // otherwise.
                                MediaUtils.downloadMedia(videoUrl, saveDirectory, StoryViewActivity.this, getString(R.string.app_name) + items.get(currentIndex).getId() + ".mp4", "Download");
                            } else {
                                String imgUrl = items.get(currentIndex).getImageVersions().getCandidates().get(0).getUrl();
                                String saveDirectory = MediaUtils.getSaveDirectory(StoryViewActivity.this);
                                MediaUtils.downloadMedia(imgUrl, saveDirectory, StoryViewActivity.this, getString(R.string.app_name) + items.get(currentIndex).getId() + ".png", "Download");
                            }
                            // The usage event is logged once the download call returns, for either
                            // media type.
                            MediaUtils.logDownloadEvent(StoryViewActivity.this, "Feed", "Home -> Stories -> Download", "FeatureUsabilityEvent", "InSaveCustomEvents");
                        } else {
                            MediaUtils.showToast(StoryViewActivity.this, getResources().getString(R.string.no_internet_connection));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            imageView = (ImageView) findViewById(R.id.ivImage);

            View reverse = findViewById(R.id.reverse);
            reverse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoriesProgressView progressView = storiesProgressView;
                    // A reverse runs only when no skip or reverse is already in progress and the
                    // sequence has not finished; setting isReverseStart blocks further skip or
                    // reverse taps until it is cleared.
                    if (!progressView.isSkipStart && !progressView.isReverseStart && !progressView.isFinished) {
                        int current = progressView.current;
                        if (current >= 0) {
                            PausableProgress progress = progressView.progressBars.get(current);
                            progressView.isReverseStart = true;
                            progress.setFinished(false);
                        }
                    }
                }
            });
            // Both tap zones share one touch listener, so holding either side pauses the story.
            reverse.setOnTouchListener(touchListener);
            View skip = findViewById(R.id.skip);
            skip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StoriesProgressView progressView = storiesProgressView;
                    // Same guard as reverse; marking the current segment finished here is what
                    // moves the story on.
                    if (!progressView.isSkipStart && !progressView.isReverseStart && !progressView.isFinished) {
                        int current = progressView.current;
                        if (current >= 0) {
                            PausableProgress progress = progressView.progressBars.get(current);
                            progressView.isSkipStart = true;
                            progress.setFinished(true);
                        }
                    }
                }
            });
            skip.setOnTouchListener(touchListener);

            try {
                // Stories are fetched only when online; otherwise a toast is shown and nothing
                // loads.
                if (MediaUtils.isNetworkConnected(StoryViewActivity.this)) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The result is delivered to storyObserver.
                    ApiRepository.getInstance(StoryViewActivity.this).fetchStories(storyObserver,
                            getIntent().getExtras().getString("UserId"));
                } else {
                    MediaUtils.showToast(StoryViewActivity.this, getResources().getString(R.string.no_internet_connection));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // The progress view is torn down before the base class finishes destroying the
            // activity.
            storiesProgressView.destroy();
            super.onDestroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ad resources are released only when the activity is finishing, so an ad survives the
        // activity merely going to the background.
        if (isFinishing()) {
            if (adView != null) {
                adView.removeAllViews();
                adView.destroy();
                adView = null;
                // Assumes adContainer is set whenever adView is.
                adContainer.setVisibility(View.GONE);
                adContainer = null;
            }
            if (nativeAd != null) {
                nativeAd.destroy();
                nativeAd = null;
            }
        }
    }
}
