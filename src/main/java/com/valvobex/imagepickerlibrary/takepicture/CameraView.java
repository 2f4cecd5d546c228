/*
 * Turns touches into two callbacks for whoever sets the listener: a finger lifting reports a focus
 * point, and a two-finger move reports zoom steps. From the moment the second finger lands, the
 * distance between the first two pointers is kept in lastDistance, and each move is compared
 * against it.
 */
package com.valvobex.imagepickerlibrary.takepicture;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Transparent layer over the camera preview: a tap asks to focus there, a two-finger pinch to
 * zoom in (fingers apart) or out.
 */
public class CameraView extends View {

    /** Finger distance change (px) that counts as one zoom step. */
    private static final int ZOOM_STEP = 40;

    private OnViewTouchListener onViewTouchListener;
    /**
     * Spread at the last zoom step, not at the previous move, so slow spreading adds up until it
     * passes ZOOM_STEP.
     */
    private float lastDistance;

    public CameraView(Context context) {
        super(context);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTouchListener(OnViewTouchListener onViewTouchListener) {
        this.onViewTouchListener = onViewTouchListener;
    }

    public void removeOnZoomListener() {
        onViewTouchListener = null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also refuses ACTION_DOWN, so the rest of the gesture goes elsewhere.
        if (onViewTouchListener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2) {
                    float distance = distance(event);
                    // Example: lastDistance 200, now 250: the change of 50 exceeds 40, so zoom in
                    // is reported and 250 becomes the base; a move to 280 then changes only 30 and
                    // reports nothing.
                    if (Math.abs(distance - lastDistance) > ZOOM_STEP) {
                        onViewTouchListener.handleZoom(distance > lastDistance);
                        lastDistance = distance;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                onViewTouchListener.handleFocus(event.getX(), event.getY());
                break;
        }
        return true;
    }

    /**
     * Reads pointer indexes 0 and 1, so the event must hold at least two pointers.
     */
    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    public interface OnViewTouchListener {
        void handleFocus(float x, float y);

        void handleZoom(boolean isZoomIn);
    }
}
