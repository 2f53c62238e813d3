/*
 * Turns touch events on one collage slot into matrix changes. setMatrices must have been called
 * and touchEnabled must be true before touch() does anything. Between events, touch keeps the
 * previous finger position, span and angle. It applies each move as an incremental translate,
 * scale and rotate about the fingers' midpoint. Every change goes to both matrices, with the
 * render matrix's offsets and pivots multiplied by scale.
 */
package instagram.status.hd.images.video.downloader.collage.frame;

import android.graphics.Matrix;
import android.view.MotionEvent;

/**
 * Pans (one finger) and zooms/rotates (two fingers) the picture of one slot. The same change is put
 * on the on-screen matrix and, times scale, on the matrix used to render the output.
 */
public class MultiTouchHandler {
    public Matrix imageMatrix;
    public Matrix scaleMatrix;
    /**
     * Ratio of output pixels to screen pixels. With 2, a 10 px drag moves the output picture 20
     * px.
     */
    public float scale = 1;
    public boolean touchEnabled;

    public float lastX, lastY, lastSpan, lastRotation;
    /**
     * 0 means idle, 1 a one-finger pan, and 2 a two-finger pinch and rotate.
     */
    public int mode;

    public void setMatrices(Matrix imageMatrix, Matrix scaleMatrix) {
        this.imageMatrix = imageMatrix;
        this.scaleMatrix = scaleMatrix;
    }

    /** Returns true when the event changed the matrices. */
    public boolean touch(MotionEvent event) {
        // With touch off or no matrices set, every event is ignored and reported as unchanged.
        if (!touchEnabled || imageMatrix == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = 1;
                lastX = event.getX();
                lastY = event.getY();
                return false;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch. A third finger leaves the current gesture
                // as it is.
                if (event.getPointerCount() == 2) {
                    mode = 2;
                    lastSpan = spacing(event);
                    lastRotation = rotation(event);
                    // The midpoint baseline means the first move pans only by how far the midpoint
                    // drifts.
                    lastX = (event.getX(0) + event.getX(1)) / 2;
                    lastY = (event.getY(0) + event.getY(1)) / 2;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (mode == 2 && event.getPointerCount() >= 2) {
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    float span = spacing(event);
                    float rotation = rotation(event);
                    postTranslate(midX - lastX, midY - lastY);
                    // Scaling is skipped when either span is 0, which keeps the factor finite and
                    // non-zero. A span going from 100 to 200 gives a factor of 2.
                    if (lastSpan > 0 && span > 0) {
                        float factor = span / lastSpan;
                        imageMatrix.postScale(factor, factor, midX, midY);
                        scaleMatrix.postScale(factor, factor, midX * scale, midY * scale);
                    }
                    // atan2 angles are in radians. A change of 0.1 rad between events becomes
                    // about 5.7 degrees.
                    float degrees = (float) Math.toDegrees(rotation - lastRotation);
                    imageMatrix.postRotate(degrees, midX, midY);
                    scaleMatrix.postRotate(degrees, midX * scale, midY * scale);
                    // Storing the new values makes each move incremental, measured from the
                    // previous event rather than from the gesture's start.
                    lastX = midX;
                    lastY = midY;
                    lastSpan = span;
                    lastRotation = rotation;
                    return true;
                } else if (mode == 1) {
                    postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting any finger of a pinch ends the gesture. The remaining finger does not
                // pan until a new ACTION_DOWN.
                mode = 0;
                return false;
            default:
                // UP, CANCEL and any other action reset the handler to idle.
                mode = 0;
                return false;
        }
    }

    public void postTranslate(float dx, float dy) {
        imageMatrix.postTranslate(dx, dy);
        // Offsets are scaled for the output matrix, so dx 5 at scale 3 moves it 15.
        scaleMatrix.postTranslate(dx * scale, dy * scale);
    }

    public static float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        // Distance between the first two pointers. Points (0,0) and (3,4) give 5.
        return (float) Math.sqrt(x * x + y * y);
    }

    public static float rotation(MotionEvent event) {
        // Angle in radians of the line from pointer 0 to pointer 1, as returned by atan2.
        return (float) Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0));
    }
}
