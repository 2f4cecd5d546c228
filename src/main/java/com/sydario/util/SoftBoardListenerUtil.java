/*
 * Detects the soft keyboard by watching the visible window height. A layout listener on the decor
 * view reads the visible frame on each pass and compares it with a stored height: a large drop
 * calls onShow and a large rise calls onHide, each given the difference in pixels.
 */
package com.sydario.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听：比较窗口可见高度的变化
 */
public class SoftBoardListenerUtil {

    /** A change of the visible height larger than this (px) counts as the keyboard. */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    public interface OnSoftKeyBoardChangedListener {
        void onShow(int keyBoardHeight);

        void onHide(int keyBoardHeight);
    }

    public static void setListener(Activity activity, final OnSoftKeyBoardChangedListener listener) {
        final View rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Zero means no baseline yet. The baseline only moves when an event fires, so smaller
            // changes add up until they cross the threshold.
            private int visibleHeight;

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                if (visibleHeight == 0) {
                    visibleHeight = height;
                    return;
                }
                // For example, a baseline of 1800 and a frame of 1000 give a drop of 800, which is
                // more than 200, so onShow(800) is called and the baseline becomes 1000.
                if (visibleHeight - height > KEYBOARD_MIN_HEIGHT) {
                    listener.onShow(visibleHeight - height);
                    visibleHeight = height;
                } else if (height - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                    listener.onHide(height - visibleHeight);
                    visibleHeight = height;
                }
            }
        });
    }
}
