/*
 * Keeps its own zoom matrix and scale and, once enabled, feeds each touch to a pinch detector and
 * a gesture detector. Each change goes through apply: at scale 1 the view lays the picture out
 * with FIT_CENTER, and at any other scale it draws it with MATRIX and the zoom matrix.
 */
package photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms: once enable() is called, pinch scales the picture (1x to 4x), dragging
 * moves it and a double tap goes back to the fitted picture.
 */
public class PhotoView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private boolean enabled;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // A pinch that starts from the fitted picture first copies the matrix now shown,
                // so the zoom begins from what is on screen rather than from the identity.
                if (scale == 1f) {
                    zoom.set(getImageMatrix());
                }
                // The factor is clamped so the scale stays within 1 to 4: at scale 2 a pinch
                // factor of 3 is cut to 2 (4 / 2) and one of 0.3 is raised to 0.5 (1 / 2).
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                zoom.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging only pans a zoomed picture; at scale 1 the scroll is consumed but
                // changes nothing.
                if (scale > 1f) {
                    zoom.postTranslate(-dx, -dy);
                    apply();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                reset();
                return true;
            }
        });
    }

    /** Turns zooming on. */
    public void enable() {
        enabled = true;
    }

    public float getScale() {
        return scale;
    }

    private void reset() {
        scale = 1f;
        zoom.reset();
        apply();
    }

    private void apply() {
        setImageMatrix(zoom);
        setScaleType(scale == 1f ? ScaleType.FIT_CENTER : ScaleType.MATRIX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enabled) {
            return super.onTouchEvent(event);
        }
        // Keeps the parent from taking over the gesture while the picture is zoomed or while two
        // fingers are down.
        if (scale > 1f || event.getPointerCount() > 1) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Once enabled, every touch is consumed here without reaching ImageView's own handling, so
        // click listeners on the view no longer fire.
        return true;
    }
}
