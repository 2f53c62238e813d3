// Stand-in for uk.co.deanwild.materialshowcaseview.MaterialShowcaseView (MaterialShowcaseView
// library, not served here): after its delay, a mask over the activity with a clear circle round
// the target, a title, a text and a dismiss button. A single-use id is remembered in
// SharedPreferences once dismissed, and such a showcase is not shown again.
package uk.co.deanwild.materialshowcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stub that, after its delay, adds a full-screen mask to the activity's decor view with a clear
 * circle cut around the target, and places the title, the text and an optional dismiss label
 * across the full width below or above that circle. It removes itself when a touch is allowed or
 * the dismiss label is tapped. On hide, a single-use id is stored as true in shared preferences;
 * after that, show returns false and posts nothing. Unlike the library view, it adds and removes
 * itself with no fade animation.
 */
public class MaterialShowcaseView extends FrameLayout {

    private static final String PREFS_NAME = "material_showcaseview_prefs";

    private final Activity activity;
    private final LinearLayout contentBox;
    private final TextView titleView;
    private final TextView contentView;
    private final TextView dismissView;
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View target;
    private int shapePadding = 10;
    private int delay = 0;
    private boolean dismissOnTouch = false;
    private boolean dismissOnTargetTouch = true;
    private String singleUseId;
    private IShowcaseListener listener;
    private float circleX, circleY, circleRadius;

    public MaterialShowcaseView(Activity activity) {
        super(activity);
        this.activity = activity;
        setWillNotDraw(false);
        maskPaint.setColor(0xDD000000);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        contentBox = new LinearLayout(activity);
        contentBox.setOrientation(LinearLayout.VERTICAL);
        contentBox.setPadding(pad, pad, pad, pad);
        titleView = new TextView(activity);
        titleView.setTextSize(20);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.WHITE);
        contentView = new TextView(activity);
        contentView.setTextSize(16);
        contentView.setTextColor(Color.WHITE);
        dismissView = new TextView(activity);
        dismissView.setTextSize(18);
        dismissView.setTypeface(Typeface.DEFAULT_BOLD);
        dismissView.setTextColor(Color.WHITE);
        dismissView.setPadding(0, pad / 2, 0, 0);
        dismissView.setVisibility(GONE);
        dismissView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        contentBox.addView(titleView);
        contentBox.addView(contentView);
        contentBox.addView(dismissView);
        addView(contentBox, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = bottom - top;
        int boxHeight = contentBox.getMeasuredHeight();
        int y = (height - boxHeight) / 2;
        circleRadius = 0;
        if (target != null) {
            int[] self = new int[2];
            int[] pos = new int[2];
            getLocationOnScreen(self);
            target.getLocationOnScreen(pos);
            circleX = pos[0] - self[0] + target.getWidth() / 2f;
            circleY = pos[1] - self[1] + target.getHeight() / 2f;
            circleRadius = Math.max(target.getWidth(), target.getHeight()) / 2f + shapePadding;
            // The text goes below the circle when the target is in the upper half, else above it.
            y = circleY < height / 2f ? (int) (circleY + circleRadius) : (int) (circleY - circleRadius) - boxHeight;
        }
        y = Math.max(0, Math.min(height - boxHeight, y));
        contentBox.layout(0, y, right - left, y + boxHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        if (circleRadius > 0) {
            mask.addCircle(circleX, circleY, circleRadius, Path.Direction.CW);
        }
        canvas.drawPath(mask, maskPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - circleX, dy = event.getY() - circleY;
            boolean onTarget = circleRadius > 0 && dx * dx + dy * dy <= circleRadius * circleRadius;
            if (dismissOnTouch || (dismissOnTargetTouch && onTarget)) {
                hide();
            }
        }
        return true;
    }

    public boolean isShowing() {
        return getParent() != null;
    }

    private boolean hasFired() {
        return singleUseId != null && activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getBoolean(singleUseId, false);
    }

    /** Shows the showcase after its delay, unless its single-use id has been dismissed before. */
    public boolean show(final Activity activity) {
        if (hasFired()) {
            return false;
        }
        activity.getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
                if (activity.isFinishing() || isShowing()) {
                    return;
                }
                // One showcase per single-use id on screen at a time.
                for (int i = 0; i < decor.getChildCount(); i++) {
                    View child = decor.getChildAt(i);
                    if (singleUseId != null && child instanceof MaterialShowcaseView
                            && singleUseId.equals(((MaterialShowcaseView) child).singleUseId)) {
                        return;
                    }
                }
                decor.addView(MaterialShowcaseView.this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onShowcaseDisplayed(MaterialShowcaseView.this);
                }
            }
        }, delay);
        return true;
    }

    public void hide() {
        if (!isShowing()) {
            return;
        }
        ((ViewGroup) getParent()).removeView(this);
        if (singleUseId != null) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            prefs.edit().putBoolean(singleUseId, true).apply();
        }
        if (listener != null) {
            listener.onShowcaseDismissed(this);
        }
    }

    public static class Builder {
        private final Activity activity;
        private final MaterialShowcaseView view;

        public Builder(Activity activity) {
            this.activity = activity;
            this.view = new MaterialShowcaseView(activity);
        }

        public Builder setTarget(View target) {
            view.target = target;
            return this;
        }

        public Builder setTitleText(CharSequence text) {
            view.titleView.setText(text);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            view.contentView.setText(text);
            return this;
        }

        public Builder setDismissText(CharSequence text) {
            view.dismissView.setText(text);
            view.dismissView.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
            return this;
        }

        public Builder setTitleTextColor(int colour) {
            view.titleView.setTextColor(colour);
            return this;
        }

        public Builder setContentTextColor(int colour) {
            view.contentView.setTextColor(colour);
            return this;
        }

        public Builder setDismissTextColor(int colour) {
            view.dismissView.setTextColor(colour);
            return this;
        }

        public Builder setMaskColour(int colour) {
            view.maskPaint.setColor(colour);
            return this;
        }

        public Builder setShapePadding(int padding) {
            view.shapePadding = padding;
            return this;
        }

        public Builder setDelay(int delayMillis) {
            view.delay = delayMillis;
            return this;
        }

        public Builder setDismissOnTouch(boolean dismissOnTouch) {
            view.dismissOnTouch = dismissOnTouch;
            return this;
        }

        public Builder setDismissOnTargetTouch(boolean dismissOnTargetTouch) {
            view.dismissOnTargetTouch = dismissOnTargetTouch;
            return this;
        }

        public Builder setListener(IShowcaseListener listener) {
            view.listener = listener;
            return this;
        }

        public Builder singleUse(String showcaseId) {
            view.singleUseId = showcaseId;
            return this;
        }

        public MaterialShowcaseView build() {
            return view;
        }

        public MaterialShowcaseView show() {
            view.show(activity);
            return view;
        }
    }
}
