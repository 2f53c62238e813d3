/*
 * Moves a story viewer to the next or previous segment when a segment's progress ends or is
 * finished early, with isReverseStart picking the direction. Each step loads the neighbouring
 * story through the view's storiesListener and restarts the matching progress bar, or closes the
 * viewer after the last bar. When storiesListener is set it must be a StoryViewActivity, since it
 * is cast.
 */
package app.util;

import android.view.View;

import instagram.status.hd.images.video.downloader.R;
import instagram.status.hd.images.video.downloader.activity.StoryViewActivity;
import instagram.status.hd.images.video.downloader.utils.StoriesProgressView;

import java.util.Objects;

public class StoryAdvanceListener implements PausableProgress.ProgressListener {

    public final int index;
    public final StoriesProgressView progressView;

    public StoryAdvanceListener(StoriesProgressView progressView, int index) {
        this.progressView = progressView;
        this.index = index;
    }


    public void advance() {

        if (progressView.isReverseStart) {
            if (progressView.storiesListener != null) {
                StoryViewActivity activity = (StoryViewActivity) progressView.storiesListener;
                Objects.requireNonNull(activity);
                // Errors from reset or loadStory are printed and then ignored, so the bars still
                // move.
                try{
                    int index = activity.currentIndex - 1;
                    if (index>=0) {
                        activity.storiesProgressView.reset();
                        activity.loadStory(--activity.currentIndex);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            int k = progressView.current;
            // When a bar before the current one exists, it is shown full in the secondary colour
            // and its run is cancelled without advancing. It then restarts as the new current bar;
            // at index 0 the first bar simply restarts.
            if (k - 1 >= 0) {
                PausableProgress p = progressView.progressBars.get(k - 1);
                p.maxProgress.setBackgroundResource(R.color.progress_secondary);
                p.maxProgress.setVisibility(View.VISIBLE);
                if (p.progressAnimation != null) {
                    p.progressAnimation.setAnimationListener(null);
                    p.progressAnimation.cancel();
                }
                progressView.progressBars.get(--progressView.current).startProgress();
            } else{
                progressView.progressBars.get(k).startProgress();
            }

            // The reverse flag is single-use: the next advance goes forward unless it is set
            // again.
            progressView.isReverseStart = false;
        } else{
            int k = progressView.current + 1;
            // With 3 bars and current 1, k is 2 and bar 2 starts; with current 2, k is 3, past the
            // last bar, so the viewer is marked finished and closed.
            if (k <= progressView.progressBars.size() - 1) {
                if (progressView.storiesListener != null) {
                    StoryViewActivity activity = (StoryViewActivity) progressView.storiesListener;
                    Objects.requireNonNull(activity);
                    try{
                        int index = activity.currentIndex + 1;
                        if (index<activity.items.size()) {
                            activity.storiesProgressView.reset();
                            activity.loadStory(++activity.currentIndex);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                progressView.progressBars.get(k).startProgress();
            } else {
                progressView.isFinished = true;
                if (progressView.storiesListener != null) {
                    ((StoryViewActivity) progressView.storiesListener).onBackPressed();
                }
            }
            progressView.isSkipStart = false;
        }

    }
}
