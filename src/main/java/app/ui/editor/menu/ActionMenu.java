/*
 * addItem turns each item into a view in the track container, and its click marks didAction and
 * passes the position and actionId to itemClickListener. showAt sets up the window, measures the
 * content, clamps the popup inside the screen, points the arrow at the anchor point and shows the
 * popup. When onDismiss runs, dismissListener is called only if no item was clicked during that
 * showing, because didAction is cleared at each showAt.
 */
package app.ui.editor.menu;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import instagram.status.hd.images.video.downloader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup of actions pointing at its anchor with an arrow, laid out in a row (orientation 0) or a
 * column (orientation 1). The listener dismisses the popup itself.
 */
public class ActionMenu implements PopupWindow.OnDismissListener {

    public interface OnItemClickListener {
        void onItemClick(ActionMenu source, int position, int actionId);
    }

    public interface DismissListener {
        void onDismiss();
    }

    public Context context;
    public LayoutInflater inflater;
    public WindowManager windowManager;
    public PopupWindow popupWindow;
    public View rootView;
    public View scrollContainer;
    public ViewGroup track;
    public List<ActionItem> items = new ArrayList<>();
    public OnItemClickListener itemClickListener;
    public DismissListener dismissListener;
    /**
     * Set by any item click and cleared at each showAt; onDismiss reads it.
     */
    public boolean didAction;
    /**
     * The width is measured at the first showAt and then cached, so items added later do not
     * change it.
     */
    public int rootWidth;
    public int orientation;

    public ActionMenu(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
        inflater = LayoutInflater.from(context);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        popupWindow = new PopupWindow(context);
        // Orientation 0 picks the horizontal layout; any other value picks the vertical one.
        rootView = inflater.inflate(orientation == 0 ? R.layout.popup_horizontal : R.layout.popup_vertical, null);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        track = rootView.findViewById(R.id.tracks);
        scrollContainer = rootView.findViewById(R.id.scroller);
        popupWindow.setContentView(rootView);
    }

    public void addItem(ActionItem item) {
        items.add(item);
        // The index of the new item, captured for its click; the third item added gets 2.
        final int position = items.size() - 1;
        View itemView = inflater.inflate(R.layout.action_menu_item, track, false);
        ImageView icon = itemView.findViewById(R.id.iv_icon);
        TextView title = itemView.findViewById(R.id.tv_title);
        if (item.icon != null) {
            icon.setImageDrawable(item.icon);
        } else {
            // Without an icon the icon view is removed from layout, and the title stands alone.
            icon.setVisibility(View.GONE);
        }
        title.setText(item.title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                didAction = true;
                if (itemClickListener != null) {
                    // The actionId is looked up from the list when the click happens.
                    itemClickListener.onItemClick(ActionMenu.this, position, items.get(position).actionId);
                }
            }
        });
        track.addView(itemView);
    }

    /** Sets the popup window up before it is shown. */
    public void preShow() {
        // A transparent background, so only the inflated layout shows.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setTouchable(true);
        // Focusable together with outside-touchable lets a touch outside the popup dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(rootView);
    }

    /** Shows the arrow with the given id at x (popup coordinates) and hides the other one. */
    public void showArrow(int viewId, int x) {
        View shown = rootView.findViewById(viewId);
        // Only two arrow ids exist; any id other than arrow_up hides arrow_up.
        View hidden = rootView.findViewById(viewId == R.id.arrow_up ? R.id.arrow_down : R.id.arrow_up);
        shown.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) shown.getLayoutParams();
        // Centres the arrow on x, clamped at 0: with x 120 and an arrow 40 wide, the margin is
        // 100.
        params.leftMargin = Math.max(0, x - shown.getMeasuredWidth() / 2);
        hidden.setVisibility(View.INVISIBLE);
    }

    /** The popup grows from the side of the screen its anchor is on. */
    public void setAnimationStyle(int screenWidth, int requestedX, boolean onTop) {
        // On a screen 1080 wide, an anchor at x ≤ 270 or x ≥ 810 uses the Toast animation. Anchors
        // between those use InputMethod when onTop is true and Dialog otherwise.
        if (requestedX <= screenWidth / 4 || requestedX >= screenWidth * 3 / 4) {
            popupWindow.setAnimationStyle(android.R.style.Animation_Toast);
        } else {
            popupWindow.setAnimationStyle(onTop ? android.R.style.Animation_InputMethod : android.R.style.Animation_Dialog);
        }
    }

    /** Shows the popup below the point (x, y) of the anchor view, arrow pointing up at it. */
    public void showAt(View anchor, int x, int y) {
        preShow();
        // Reset for this showing, so onDismiss judges only clicks made while it was open.
        didAction = false;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // A zero-size rect at the tapped point in screen coordinates; its bottom equals its top.
        Rect point = new Rect(location[0] + x, location[1] + y, location[0] + x, location[1] + y);
        // Measured to learn the popup's natural width for placement.
        rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (rootWidth == 0) {
            rootWidth = rootView.getMeasuredWidth();
        }
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        // The popup is centred on the point and clamped to the screen. With a screen 1080 wide,
        // rootWidth 400 and the point at 950, 750 is capped to 680; with the point at 100 the
        // result is 0.
        int xPos = Math.max(0, Math.min(point.left - rootWidth / 2, metrics.widthPixels - rootWidth));
        // The arrow x is relative to the popup; in the first example above it is 950 − 680 = 270.
        showArrow(R.id.arrow_up, point.left - xPos);
        setAnimationStyle(metrics.widthPixels, point.left, false);
        // The popup's top sits at the anchor point's y, below the upward arrow.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, xPos, point.bottom);
    }

    @Override
    public void onDismiss() {
        // Not called after an item click, so a single showing never reports both a choice and a
        // plain dismissal.
        if (!didAction && dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
