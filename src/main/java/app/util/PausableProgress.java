/*
 * Draws one segment of a story progress bar. startProgress scales the front view from zero to full
 * width over duration milliseconds, and setFinished shows the max view full instead. When the
 * listener is set it must be a StoryAdvanceListener, since every use casts it. Animation start
 * sets its progress view's current index, and animation end or setFinished calls its advance.
 * PausableScaleAnimation freezes the bar while paused is true.
 */
package app.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;

import instagram.status.hd.images.video.downloader.R;

public final class PausableProgress extends FrameLayout {

    public ProgressListener listener;
    public View frontProgress;
    public View maxProgress;
    /**
     * Length of each run in milliseconds, read only when startProgress builds the animation.
     */
    public long duration = 2000L;
    public PausableScaleAnimation progressAnimation;

    public PausableProgress(Context context) {
        super(context, null, 0);
        LayoutInflater.from(context).inflate(R.layout.pausable_progress, this);
        this.frontProgress = findViewById(R.id.front_progress);
        this.maxProgress = findViewById(R.id.max_progress);
    }

    public final void setFinished(boolean isFinished) {
        //set full
        if (isFinished) {
            this.maxProgress.setBackgroundResource(R.color.progress_max_active);
        }
        this.maxProgress.setVisibility(isFinished ? VISIBLE : GONE);
        // This runs for either argument once a run has started: the animation is cancelled and the
        // listener advances.
        if (this.progressAnimation != null) {
            // The listener is removed before cancel so onAnimationEnd does not call advance a
            // second time.
            this.progressAnimation.setAnimationListener(null);
            this.progressAnimation.cancel();
            if (this.listener != null) {
                ((StoryAdvanceListener) this.listener).advance();
            }
        }
    }

    public void startProgress() {
        this.maxProgress.setVisibility(GONE);
        // X grows from 0 to 1 while Y stays 1. Pivot type 0 is ABSOLUTE at x 0 and type 1 is
        // RELATIVE_TO_SELF, so the bar fills from its left edge.
        this.progressAnimation = new PausableScaleAnimation(0.0f, 1f, 1f, 1f, 0, 0f, 1, 0f); //scale animation
        this.progressAnimation.setDuration(this.duration);
        this.progressAnimation.setInterpolator(new LinearInterpolator());
        this.progressAnimation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                ProgressListener progressListener = listener;
                if (progressListener != null) {
                    ((StoryAdvanceListener) progressListener).advance();
                }
            }

            public void onAnimationStart(Animation animation) {
                frontProgress.setVisibility(VISIBLE);
                ProgressListener progressListener = listener;
                if (progressListener != null) {
                    StoryAdvanceListener storyAdvanceListener = (StoryAdvanceListener) progressListener;
                    storyAdvanceListener.progressView.current = storyAdvanceListener.index;
                }
            }
        });
        // Keeps the bar at full width after the run ends instead of snapping back to empty.
        this.progressAnimation.setFillAfter(true);
        this.frontProgress.startAnimation(this.progressAnimation);
    }

    public interface ProgressListener {

    }

    public class PausableScaleAnimation extends ScaleAnimation {
        public long elapsedOffset = 0;
        public boolean paused = false;

        public PausableScaleAnimation(float fromX, float toX, float fromY, float toY, int pivotXType, float pivotXValue, int pivotYType, float pivotYValue) {
            super(fromX, toX, fromY, toY, pivotXType, pivotXValue, pivotYType, pivotYValue);
        }

        @Override
        public boolean getTransformation(long currentTime, Transformation outTransformation, float scale) {
            // The first frame while paused records how far the run had got: started at 1000 and
            // paused at 1600 gives an offset of 600.
            if (this.paused && this.elapsedOffset == 0) {
                this.elapsedOffset = currentTime - getStartTime();
            }

            // Moving the start time forward each frame holds the elapsed time at the offset, so
            // with duration 2000 the bar stays at 30 percent.
            if (this.paused) {
                setStartTime(currentTime - this.elapsedOffset);
            }
            return super.getTransformation(currentTime, outTransformation, scale);
        }
    }
}
