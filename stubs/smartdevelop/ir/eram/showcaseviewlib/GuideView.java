// Stand-in for GuideView of the ShowCaseView library (smartdevelop.ir.eram.showcaseviewlib, not
// served here): a dimmed overlay over the activity that leaves the target view clear and shows a
// title and a text beside it; a touch allowed by the dismiss type removes it and tells the listener.
package smartdevelop.ir.eram.showcaseviewlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A dimmed overlay added to the activity's decor view leaves the target's screen rectangle clear.
 * Its box of title and optional text goes below the target when the target's centre is in the
 * upper half, and above it otherwise. Unlike the ShowCaseView library, this stub draws no
 * indicator line or circle from the box to the target, and the box is a plain white rectangle.
 * Every touch is consumed. Dismissal happens on the finger's release, when the dismiss type allows
 * it, and the listener is told only if the view was still attached.
 */
public class GuideView extends FrameLayout {

    public enum Gravity {auto, center}

    public enum DismissType {outside, anywhere, targetView}

    public interface GuideListener {
        void onDismiss(View view);
    }

    private final View target;
    private final LinearLayout messageView;
    private final TextView titleView;
    private final TextView contentView;
    private final Rect targetRect = new Rect();
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Gravity gravity = Gravity.auto;
    private DismissType dismissType = DismissType.targetView;
    private GuideListener listener;

    private GuideView(Context context, View target) {
        super(context);
        this.target = target;
        setWillNotDraw(false);
        maskPaint.setColor(0xB3000000);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        messageView = new LinearLayout(context);
        messageView.setOrientation(LinearLayout.VERTICAL);
        messageView.setBackgroundColor(Color.WHITE);
        messageView.setPadding(pad, pad, pad, pad);
        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        contentView = new TextView(context);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setVisibility(GONE);
        messageView.addView(titleView);
        messageView.addView(contentView);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int[] self = new int[2];
        int[] pos = new int[2];
        getLocationOnScreen(self);
        target.getLocationOnScreen(pos);
        targetRect.set(pos[0] - self[0], pos[1] - self[1], pos[0] - self[0] + target.getWidth(), pos[1] - self[1] + target.getHeight());
        int width = right - left, height = bottom - top;
        int w = messageView.getMeasuredWidth(), h = messageView.getMeasuredHeight();
        int x, y;
        if (gravity == Gravity.center) {
            x = (width - w) / 2;
            y = (height - h) / 2;
        } else {
            // Below the target when it sits in the upper half of the screen, above it otherwise.
            x = Math.max(0, Math.min(width - w, targetRect.centerX() - w / 2));
            y = targetRect.centerY() < height / 2 ? targetRect.bottom + 16 : targetRect.top - h - 16;
        }
        messageView.layout(x, y, x + w, y + h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path mask = new Path();
        mask.setFillType(Path.FillType.EVEN_ODD);
        mask.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        mask.addRect(targetRect.left, targetRect.top, targetRect.right, targetRect.bottom, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int x = (int) event.getX(), y = (int) event.getY();
            Rect message = new Rect(messageView.getLeft(), messageView.getTop(), messageView.getRight(), messageView.getBottom());
            if (dismissType == DismissType.anywhere
                    || (dismissType == DismissType.outside && !message.contains(x, y))
                    || (dismissType == DismissType.targetView && targetRect.contains(x, y))) {
                dismiss();
            }
        }
        return true;
    }

    public void show() {
        ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void dismiss() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) {
                listener.onDismiss(target);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private View target;
        private String title;
        private String contentText;
        private Gravity gravity = Gravity.auto;
        private DismissType dismissType = DismissType.targetView;
        private int titleTextSize = 0;
        private int contentTextSize = 0;
        private GuideListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTargetView(View view) {
            target = view;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(String contentText) {
            this.contentText = contentText;
            return this;
        }

        public Builder setGravity(Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder setDismissType(DismissType dismissType) {
            this.dismissType = dismissType;
            return this;
        }

        public Builder setTitleTextSize(int size) {
            titleTextSize = size;
            return this;
        }

        public Builder setContentTextSize(int size) {
            contentTextSize = size;
            return this;
        }

        public Builder setGuideListener(GuideListener listener) {
            this.listener = listener;
            return this;
        }

        public GuideView build() {
            GuideView view = new GuideView(context, target);
            view.gravity = gravity;
            view.dismissType = dismissType;
            view.listener = listener;
            view.titleView.setText(title);
            if (titleTextSize > 0) view.titleView.setTextSize(titleTextSize);
            if (contentText != null) {
                view.contentView.setText(contentText);
                view.contentView.setVisibility(VISIBLE);
            }
            if (contentTextSize > 0) view.contentView.setTextSize(contentTextSize);
            return view;
        }
    }
}
