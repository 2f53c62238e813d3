// Stand-in for the star rating bar of com.willy.ratingbar (the SimpleRatingBar library, not served
// here): a row of five stars; a tap on star n sets the rating to n and tells the listener.
package com.willy.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Five stars in a row; a click on star n calls setRating(n, true), which clamps to 0–5, redraws
 * each star and tells the listener.
 */
public class BaseRatingBar extends LinearLayout {

    public interface OnRatingChangeListener {
        void onRatingChange(BaseRatingBar ratingBar, float rating, boolean fromUser);
    }

    private static final int NUM_STARS = 5;
    private float rating = 0f;
    private OnRatingChangeListener listener;

    public BaseRatingBar(Context context) {
        this(context, null);
    }

    public BaseRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < NUM_STARS; i++) {
            final int value = i + 1;
            ImageView star = new ImageView(context);
            star.setContentDescription("Star " + value);
            star.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setRating(value, true);
                }
            });
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 8, 0, size / 8, 0);
            addView(star, params);
        }
        showRating();
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public float getRating() {
        return rating;
    }

    /**
     * Private here, so code cannot set a rating; the library's setRating is public.
     */
    private void setRating(float value, boolean fromUser) {
        rating = Math.max(0f, Math.min(NUM_STARS, value));
        showRating();
        if (listener != null) {
            listener.onRatingChange(this, rating, fromUser);
        }
    }

    /** Filled amber circles up to the rating, grey rings after it. */
    private void showRating() {
        int stroke = (int) (2 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable star = new GradientDrawable();
            star.setShape(GradientDrawable.OVAL);
            if (i < rating) {
                star.setColor(Color.parseColor("#FFB300"));
            } else {
                star.setColor(Color.TRANSPARENT);
                star.setStroke(stroke, Color.parseColor("#9E9E9E"));
            }
            ((ImageView) getChildAt(i)).setImageDrawable(star);
        }
    }
}
