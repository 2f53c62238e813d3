// Stand-in for com.willy.ratingbar.RotationRatingBar (SimpleRatingBar library, not served here):
// the five-star bar of BaseRatingBar under the name the layouts use.
package com.willy.ratingbar;

import android.content.Context;
import android.util.AttributeSet;

public class RotationRatingBar extends BaseRatingBar {

    public RotationRatingBar(Context context) {
        super(context);
    }

    public RotationRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
