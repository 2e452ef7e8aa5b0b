/*
 * Stand-in for com.ortiz.touchview.TouchImageView of the TouchImageView library, which is not
 * available here. Only the members the app calls, under the library's public names: an ImageView
 * that keeps a zoom between a minimum and a maximum, draws the image scaled by that zoom and
 * changes it with a two-finger pinch.
 */
package com.ortiz.touchview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    private float currentZoom = 1f;
    private float minZoom = 1f;
    private float maxZoom = 3f;
    /** The point of the image, as a fraction of its width and height, kept at the same fraction of the view. */
    private float focusX = 0.5f;
    private float focusY = 0.5f;
    private OnTouchListener userTouchListener;
    private final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX keeps the drawable at its own size; onDraw scales it.
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The zoom keeps the last focus set, not the point between the fingers as in the
                // library, and there is no panning or double-tap zoom.
                setZoom(currentZoom * detector.getScaleFactor(), focusX, focusY, getScaleType());
                return true;
            }
        });
        // As in the library, the app's touch listener is called after the pinch is handled.
        super.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scaleDetector.onTouchEvent(event);
                if (userTouchListener != null) {
                    userTouchListener.onTouch(v, event);
                }
                return true;
            }
        });
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        userTouchListener = listener;
    }

    public float getCurrentZoom() {
        return currentZoom;
    }

    public float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(float min) {
        minZoom = min;
    }

    public float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(float max) {
        maxZoom = max;
    }

    public void setZoom(float scale) {
        setZoom(scale, 0.5f, 0.5f, getScaleType());
    }

    /**
     * Sets the zoom, kept between min and max; focusX and focusY are fractions of the image.
     * scaleType is taken as in the library; this view always draws with MATRIX.
     */
    public void setZoom(float scale, float focusX, float focusY, ScaleType scaleType) {
        currentZoom = Math.max(minZoom, Math.min(maxZoom, scale));
        this.focusX = focusX;
        this.focusY = focusY;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        // The view's scale type plays no part here: the library first fits the image to the view
        // by its scale type, so zoom 1 there is the fitted size, while here it is the drawable's
        // own size.
        float width = drawable.getIntrinsicWidth() * currentZoom;
        float height = drawable.getIntrinsicHeight() * currentZoom;
        canvas.save();
        canvas.translate(focusX * (getWidth() - width), focusY * (getHeight() - height));
        canvas.scale(currentZoom, currentZoom);
        drawable.draw(canvas);
        canvas.restore();
    }
}
