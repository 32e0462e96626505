/*
 * Zooms the picture with two fingers. Every touch event goes to a ScaleGestureDetector, whose
 * listener keeps a running scale and multiplies the image matrix by each step around the fingers'
 * focus point.
 */
package com.velsatia.instastorysaver.storydownloaderforinstagram;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView whose picture can be zoomed with two fingers, between its fitted size and 4x.
 */
public class TouchImageView extends ImageView {
    private final ScaleGestureDetector scaleDetector;
    /**
     * The zoom relative to the fitted picture, always kept between 1 and 4.
     */
    private float scale = 1f;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the requested scale to the range 1 to 4 and divides by the current scale
                // to get the step actually applied. For example, at 3.5 a gesture factor of 1.5
                // asks for 5.25, which clamps to 4, so the step is 4/3.5 ≈ 1.14.
                float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
                scale *= factor;
                // The step starts from the current matrix, so zoom steps add up around each
                // gesture's focus point.
                Matrix matrix = new Matrix(getImageMatrix());
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                // ImageView only applies setImageMatrix under the MATRIX scale type, so the view
                // switches to it on the first zoom.
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every event is consumed so that the detector sees whole gestures. Because
        // super.onTouchEvent is never called, this view's own click handling never runs.
        return true;
    }
}
