// Stand-in for ColorSeekBar (com.rtugeek.android.colorseekbar, not served here): a horizontal bar of
// colours with a thumb; dragging or tapping picks the colour under the thumb and tells the listener.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ten-colour gradient bar with a thumb whose position, 0 to 100, comes from touch and maps to a
 * colour by straight interpolation between neighbouring seeds; the alpha position never leaves
 * 255, since this stub has no alpha bar, while the library can show one that moves it.
 */
public class ColorSeekBar extends View {

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int MAX_POSITION = 100;
    private static final int[] COLOR_SEEDS = {0xFF000000, 0xFF9900FF, 0xFF0000FF, 0xFF00FF00,
            0xFF00FFFF, 0xFFFF0000, 0xFFFF00FF, 0xFFFF6600, 0xFFFFFF00, 0xFFFFFFFF};

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnColorChangeListener listener;
    private int colorBarPosition = 0;
    private int alphaBarPosition = 255;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setStyle(Paint.Style.STROKE);
        thumbPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        thumbPaint.setColor(Color.GRAY);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    /** The colour under the thumb, opaque unless withAlpha. */
    public int getColor(boolean withAlpha) {
        int color = colorAt(colorBarPosition);
        return withAlpha ? Color.argb(alphaBarPosition, Color.red(color), Color.green(color), Color.blue(color)) : color;
    }

    private int colorAt(int position) {
        float f = position * (COLOR_SEEDS.length - 1) / (float) MAX_POSITION;
        int i = Math.min((int) f, COLOR_SEEDS.length - 2);
        float t = f - i;
        int a = COLOR_SEEDS[i], b = COLOR_SEEDS[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    private float thumbRadius() {
        return getHeight() / 2f - thumbPaint.getStrokeWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = Math.round(30 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        barPaint.setShader(new LinearGradient(thumbRadius(), 0, w - thumbRadius(), 0, COLOR_SEEDS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float r = thumbRadius(), cy = getHeight() / 2f, barHalf = getHeight() / 6f;
        canvas.drawRect(r, cy - barHalf, getWidth() - r, cy + barHalf, barPaint);
        float x = r + (getWidth() - 2 * r) * colorBarPosition / MAX_POSITION;
        fillPaint.setColor(getColor(false));
        canvas.drawCircle(x, cy, r, fillPaint);
        canvas.drawCircle(x, cy, r, thumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // falls through: a tap picks the colour as a drag does
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                float r = thumbRadius(), width = getWidth() - 2 * r;
                int position = width <= 0 ? 0 : Math.round((event.getX() - r) / width * MAX_POSITION);
                colorBarPosition = Math.max(0, Math.min(MAX_POSITION, position));
                invalidate();
                if (listener != null) {
                    listener.onColorChangeListener(colorBarPosition, alphaBarPosition, getColor(true));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
