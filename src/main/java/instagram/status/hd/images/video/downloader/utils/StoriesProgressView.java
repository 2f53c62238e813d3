/*
 * Builds the story progress row from an array of durations and drives its bars.
 * setStoriesCountWithDurations must run before startStories, because startStories reads bar 0.
 * reset and resume act only on the bar at index current, and both do nothing while current is
 * negative, its starting value. destroy goes through every bar and stops any animation it has.
 */
package instagram.status.hd.images.video.downloader.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.util.PausableProgress;
import app.util.StoryAdvanceListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of PausableProgress bars, one per story item. Each bar runs for its item's duration and
 * then, through its StoryAdvanceListener, starts the next one; current is the running bar.
 */
public class StoriesProgressView extends LinearLayout {

    public List<PausableProgress> progressBars = new ArrayList<>();
    public int current = -1;
    public StoriesListener storiesListener;
    public boolean isSkipStart = false;
    public boolean isReverseStart = false;
    public boolean isFinished = false;

    public interface StoriesListener {
    }

    public StoriesProgressView(Context context) {
        this(context, null);
    }

    public StoriesProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setStoriesListener(StoriesListener storiesListener) {
        this.storiesListener = storiesListener;
    }

    public void setStoriesCountWithDurations(long[] durations) {
        // Clearing both the views and the list lets the method run again for a new set of items
        // without leaving old bars behind.
        removeAllViews();
        progressBars.clear();
        // The 4 dp gap is converted to pixels: at density 2.0 (xhdpi) it is 8 px, and the cast
        // drops any fraction.
        int gap = (int) (4 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < durations.length; i++) {
            PausableProgress progress = new PausableProgress(getContext());
            progress.duration = durations[i];
            progress.listener = new StoryAdvanceListener(this, i);
            progressBars.add(progress);
            // A width of 0 with weight 1 gives each bar an equal share of whatever width the gaps
            // leave.
            addView(progress, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            // Spacers go only between bars, so n bars get n-1 gaps.
            if (i + 1 < durations.length) {
                addView(new View(getContext()), new LayoutParams(gap, LayoutParams.MATCH_PARENT));
            }
        }
    }

    /**
     * This throws if no durations were set or the array was empty.
     */
    public void startStories() {
        progressBars.get(0).startProgress();
    }

    /** Pauses the running bar; resume() lets it go on from where it stopped. */
    public void reset() {
        if (current >= 0) {
            PausableProgress.PausableScaleAnimation animation = progressBars.get(current).progressAnimation;
            if (animation != null && !animation.paused) {
                animation.elapsedOffset = 0L;
                animation.paused = true;
            }
        }
    }

    public void resume() {
        if (current >= 0) {
            PausableProgress.PausableScaleAnimation animation = progressBars.get(current).progressAnimation;
            if (animation != null) {
                animation.paused = false;
            }
        }
    }

    public void destroy() {
        for (PausableProgress progress : progressBars) {
            if (progress.progressAnimation != null) {
                // The listener is removed before cancel, so cancelling sends no end callback to
                // it.
                progress.progressAnimation.setAnimationListener(null);
                progress.progressAnimation.cancel();
            }
        }
    }
}
