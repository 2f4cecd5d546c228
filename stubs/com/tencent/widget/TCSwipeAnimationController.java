// Stand-in for widget.TCSwipeAnimationController of Tencent's MLVB demo (served by no registry): a
// swipe to the right slides the player's overlay out of sight, a swipe to the left brings it back.
package com.tencent.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class TCSwipeAnimationController {

    private final int mMinSwipe;
    private View mAnimationView;
    private float mDownX;

    public TCSwipeAnimationController(Context context) {
        mMinSwipe = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
    }

    public void setAnimationView(View view) {
        mAnimationView = view;
    }

    /** Follows one touch gesture; true while it is taken as a swipe. */
    public boolean processEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                float dx = event.getX() - mDownX;
                if (dx > mMinSwipe) {
                    mAnimationView.animate().translationX(mAnimationView.getWidth()).setDuration(300).start();
                } else if (dx < -mMinSwipe) {
                    mAnimationView.animate().translationX(0).setDuration(300).start();
                }
                return true;
            default:
                return true;
        }
    }
}
