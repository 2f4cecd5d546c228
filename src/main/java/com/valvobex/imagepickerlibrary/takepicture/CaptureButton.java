/*
 * A press first waits LONG_PRESS_TIME on the main thread. If it is released earlier, the wait is
 * cancelled and the release counts as a tap. Otherwise longPressRunnable starts recording, and
 * progressRunnable redraws the ring every 50 ms until release or the duration ends it. Both ends
 * go through endRecord, which measures from the recording's start, not from the press. recording,
 * longPressed and recordStartTime are shared by the touch handler, both runnables and onDraw.
 */
package com.valvobex.imagepickerlibrary.takepicture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

/**
 * Round shutter button. Features: 0x101 photos only (tap), 0x102 videos only (hold), 0x103 both.
 * Holding starts a recording that runs until release or the set duration, with a ring that fills
 * up meanwhile; a hold shorter than a second is reported as too short.
 */
public class CaptureButton extends View {

    public static final int BUTTON_STATE_ONLY_CAPTURE = 0x101;
    public static final int BUTTON_STATE_ONLY_RECORDER = 0x102;
    public static final int BUTTON_STATE_BOTH = 0x103;

    private static final int LONG_PRESS_TIME = 500;
    private static final int MIN_RECORD_TIME = 1000;

    private int buttonFeatures = BUTTON_STATE_BOTH;
    /**
     * Default 10 000 ms; it also scales the ring, which is full once this many ms have passed.
     */
    private int duration = 10 * 1000;
    private CaptureLisenter captureLisenter;

    private boolean recording;
    /** The press became a recording (it may have ended already at the set duration). */
    private boolean longPressed;
    private long recordStartTime;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 80 dp in pixels, e.g. 160 at density 2; onMeasure uses it whatever the parent offers, and
     * onDraw centres on it.
     */
    private final int size;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            longPressed = true;
            recording = true;
            recordStartTime = SystemClock.uptimeMillis();
            if (captureLisenter != null) {
                captureLisenter.recordStart();
            }
            post(progressRunnable);
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            // Ends the loop once isRecord(false) has run, even if a post was already queued.
            if (!recording) {
                return;
            }
            invalidate();
            if (SystemClock.uptimeMillis() - recordStartTime >= duration) {
                endRecord();
            } else {
                postDelayed(this, 50);
            }
        }
    };

    public CaptureButton(Context context) {
        super(context);
        size = (int) (80 * context.getResources().getDisplayMetrics().density);
    }

    public void setButtonFeatures(int buttonFeatures) {
        this.buttonFeatures = buttonFeatures;
    }

    /** Longest recording, in ms. */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCaptureLisenter(CaptureLisenter captureLisenter) {
        this.captureLisenter = captureLisenter;
    }

    /** Sets the recording state; false also stops the running recording's ring. */
    public void isRecord(boolean recording) {
        this.recording = recording;
        // Together with the recording check in progressRunnable, this stops the 50 ms redraw loop.
        removeCallbacks(progressRunnable);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                longPressed = false;
                // Photo-only buttons never schedule the long press, so every release is a tap.
                if (buttonFeatures != BUTTON_STATE_ONLY_CAPTURE) {
                    postDelayed(longPressRunnable, LONG_PRESS_TIME);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release within 500 ms cancels the pending recording start.
                removeCallbacks(longPressRunnable);
                if (longPressed) {
                    // recording is already false when the duration ended the recording, so this
                    // release reports nothing more.
                    if (recording) {
                        endRecord();
                    }
                } else if (buttonFeatures != BUTTON_STATE_ONLY_RECORDER) {
                    if (captureLisenter != null) {
                        captureLisenter.takePictures();
                    }
                } else if (captureLisenter != null) {
                    // A record-only button released before the long press reports a zero-length
                    // recording.
                    captureLisenter.recordShort(0);
                }
                break;
        }
        return true;
    }

    private void endRecord() {
        // Read before isRecord(false). Example: a 1 200 ms hold starts recording at 500 ms, so
        // time is 700 and recordShort(700) is reported; a 1 600 ms hold gives 1 100 and recordEnd.
        long time = SystemClock.uptimeMillis() - recordStartTime;
        isRecord(false);
        if (captureLisenter == null) {
            return;
        }
        if (time < MIN_RECORD_TIME) {
            captureLisenter.recordShort(time);
        } else {
            captureLisenter.recordEnd(time);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = size / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#CCEEEEEE"));
        canvas.drawCircle(center, center, center, paint);
        paint.setColor(recording ? Color.RED : Color.WHITE);
        canvas.drawCircle(center, center, center * 0.7f, paint);
        if (recording) {
            float stroke = center * 0.12f;
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(stroke);
            paint.setColor(Color.parseColor("#FF5000"));
            // Elapsed share of duration in degrees: 2 500 ms of 10 000 gives 90, drawn clockwise
            // from -90, the top.
            float sweep = 360f * (SystemClock.uptimeMillis() - recordStartTime) / duration;
            // Inset by half the stroke so the ring's outer edge meets the view's edge without
            // being clipped.
            canvas.drawArc(new RectF(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2), -90, sweep, false, paint);
        }
    }
}
