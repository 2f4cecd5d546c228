// Stand-in for com.qincis.slideback.SlideControlLayout (not served by Maven Central): wraps an
// activity's content; a drag that starts at the left edge and goes far enough to the right calls
// OnBackListener.slideBack(). Other touches go to the content as before.
package com.qincis.slideback;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlideControlLayout extends FrameLayout {

    public interface OnBackListener {
        void slideBack();
    }

    private static final int EDGE_SIZE_DP = 20;
    private static final int BACK_DISTANCE_DP = 80;
    private static final int SLIDE_VIEW_WIDTH_DP = 40;
    private static final int SLIDE_VIEW_HEIGHT_DP = 160;

    private final DefaultSlideView slideView;
    private final float edgeSize;
    private final float backDistance;
    private final int touchSlop;
    private OnBackListener onBackListener;
    private boolean tracking;
    private float downX;

    SlideControlLayout(Context context, DefaultSlideView slideView) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        this.slideView = slideView;
        edgeSize = EDGE_SIZE_DP * density;
        backDistance = BACK_DISTANCE_DP * density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        if (slideView != null) {
            addView(slideView, new LayoutParams(Math.round(SLIDE_VIEW_WIDTH_DP * density),
                    Math.round(SLIDE_VIEW_HEIGHT_DP * density), Gravity.START | Gravity.TOP));
        }
    }

    /** Moves the activity's content into this layout, under the slide view. */
    void attachToActivity(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content, 0);
        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public SlideControlLayout setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tracking = ev.getX() <= edgeSize;
                downX = ev.getX();
                return false;
            case MotionEvent.ACTION_MOVE:
                // Take the gesture over only once it is a drag to the right from the edge.
                return tracking && ev.getX() - downX > touchSlop;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!tracking) {
            return super.onTouchEvent(ev);
        }
        float rate = (ev.getX() - downX) / backDistance;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                showPull(rate, ev.getY());
                break;
            case MotionEvent.ACTION_UP:
                tracking = false;
                showPull(0, ev.getY());
                if (rate >= 1 && onBackListener != null) {
                    onBackListener.slideBack();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                showPull(0, ev.getY());
                break;
            default:
                break;
        }
        return true;
    }

    private void showPull(float rate, float y) {
        if (slideView != null) {
            slideView.setTranslationY(y - slideView.getHeight() / 2f);
            slideView.updateRate(rate);
        }
    }
}
