/*
 * Registers itself as a global-layout listener in its constructor. On each layout pass it measures
 * how far the visible frame ends above the window bottom. It tells listeners only when the open or
 * closed state changes, not on every layout.
 */
package com.ralvedex.ibrarybasic;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * Watches a root view (e.g. android.R.id.content) and reports when the soft keyboard opens or
 * closes: the keyboard counts as open when it hides more than a quarter of the window.
 */
public class KeyboardWatcher implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View rootView;
    /**
     * Last state reported, so a run of layouts with the keyboard open fires the open callback
     * once.
     */
    private boolean isSoftKeyboardOpened;

    public KeyboardWatcher(View rootView) {
        this.rootView = rootView;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        int windowHeight = rootView.getRootView().getHeight();
        // E.g. a 1920px window whose visible frame ends at 1100 gives 820. That is above 1920 / 4
        // = 480, so the keyboard counts as open.
        int keyboardHeight = windowHeight - r.bottom;
        if (!isSoftKeyboardOpened && keyboardHeight > windowHeight / 4) {
            isSoftKeyboardOpened = true;
            // The loop walks a copy, so a listener can add or remove listeners during its callback
            // without a ConcurrentModificationException.
            for (SoftKeyboardStateListener listener : new LinkedList<>(listeners)) {
                listener.onSoftKeyboardOpened(keyboardHeight);
            }
        } else if (isSoftKeyboardOpened && keyboardHeight <= windowHeight / 4) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new LinkedList<>(listeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public void removeSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.remove(listener);
    }
}
