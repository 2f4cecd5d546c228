/*
 * Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): SmartRefreshLayout.
 * Written from the app's callers. Used from XML with one content child and, optionally, a child that
 * is a RefreshHeader (placed above the content) or a RefreshFooter (placed below it). A refresh
 * starts from autoRefresh() or from pulling the content down while it is at its top; a load-more
 * from autoLoadMore() or from pulling up while it is at its end. While one runs, the content is
 * moved to show the header or footer, and the listener is called; finishRefresh()/finishLoadMore()
 * end it.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ScrollingView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ScrollView;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * Unlike the library's SmartRefreshLayout, which also implements NestedScrollingParent, this stub
 * starts a pull only from its own touch handling below.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private View mContent;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;

    private int mState = STATE_NONE;
    /** Which part is shown: STATE_REFRESHING the header, STATE_LOADING the footer. */
    private int mShown = STATE_NONE;
    private float mDragRate = 0.5f;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    /** setEnableLoadMore was called, so setting a load-more listener no longer turns load-more on. */
    private boolean mManualLoadMore = false;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private final int mTouchSlop;
    private float mTouchDownY;
    private boolean mDragging;
    private boolean mPullingDown;
    /** Content offset while the finger drags it. */
    private int mDragOffset;

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mShown = STATE_NONE;
            requestLayout();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ---- children ----

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only a child added here becomes the header, so with no such child no header shows. The
        // library adds a default header when none is given.
        if (mRefreshHeader == null && child instanceof RefreshHeader) {
            mRefreshHeader = (RefreshHeader) child;
        } else if (mRefreshFooter == null && child instanceof RefreshFooter) {
            mRefreshFooter = (RefreshFooter) child;
        } else if (mContent == null && !isPartView(mRefreshHeader, child) && !isPartView(mRefreshFooter, child)) {
            mContent = child;
        }
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        if (child == mContent) {
            mContent = null;
        } else if (isPartView(mRefreshHeader, child)) {
            mRefreshHeader = null;
        } else if (isPartView(mRefreshFooter, child)) {
            mRefreshFooter = null;
        }
    }

    private static boolean isPartView(RefreshInternal part, View view) {
        return part != null && part.getView() == view;
    }

    @Override
    public SmartRefreshLayout setRefreshFooter(@NonNull RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        View view = footer.getView();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        addView(view, params != null ? params
                : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Nullable
    @Override
    public RefreshHeader getRefreshHeader() {
        return mRefreshHeader;
    }

    // ---- settings and listeners ----

    @Override
    public SmartRefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns load-more on, unless setEnableLoadMore was called before. */
    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        setOnLoadMoreListener(listener);
        return this;
    }

    // ---- refresh and load more ----

    @Override
    public boolean autoRefresh() {
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        mState = STATE_REFRESHING;
        show(mRefreshHeader, STATE_REFRESHING);
        if (mRefreshListener != null) {
            // The listener runs at once, inside autoRefresh(). The library first animates the
            // header open and calls onRefresh afterwards.
            mRefreshListener.onRefresh(this);
        }
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (mState != STATE_NONE || !mEnableLoadMore) {
            return false;
        }
        mState = STATE_LOADING;
        show(mRefreshFooter, STATE_LOADING);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (mState == STATE_REFRESHING) {
            mState = STATE_NONE;
            hide(mRefreshHeader, success);
        }
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        if (mState == STATE_LOADING) {
            mState = STATE_NONE;
            hide(mRefreshFooter, success);
        }
        return this;
    }

    private void show(RefreshInternal part, int shown) {
        removeCallbacks(mHide);
        mShown = shown;
        if (part != null) {
            int height = part.getView().getMeasuredHeight();
            part.onStartAnimator(this, height, height);
        }
        requestLayout();
    }

    private void hide(RefreshInternal part, boolean success) {
        int delay = part != null ? part.onFinish(this, success) : 0;
        if (delay > 0) {
            postDelayed(mHide, delay);
        } else {
            mHide.run();
        }
    }

    // ---- pull gesture ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchDownY = ev.getY();
            mDragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            startDragIfPulled(ev);
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfPulled(ev);
                if (mDragging) {
                    int offset = (int) ((ev.getY() - mTouchDownY) * mDragRate);
                    mDragOffset = mPullingDown ? Math.max(offset, 0) : Math.min(offset, 0);
                    requestLayout();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int offset = mDragOffset;
                    mDragOffset = 0;
                    boolean started = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        // Released far enough: the pull starts a refresh or a load-more.
                        started = mPullingDown
                                ? offset >= threshold(mRefreshHeader) && autoRefresh()
                                : -offset >= threshold(mRefreshFooter) && autoLoadMore();
                    }
                    if (!started) {
                        requestLayout();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** Starts a drag when the finger pulls down at the content's top, or up at its end. */
    private void startDragIfPulled(MotionEvent ev) {
        if (mDragging || mState != STATE_NONE) {
            return;
        }
        float dy = ev.getY() - mTouchDownY;
        View target = findScrollingView(mContent);
        if (dy > mTouchSlop && mEnableRefresh && (target == null || !target.canScrollVertically(-1))) {
            mDragging = true;
            mPullingDown = true;
        } else if (dy < -mTouchSlop && mEnableLoadMore && (target == null || !target.canScrollVertically(1))) {
            mDragging = true;
            mPullingDown = false;
        }
    }

    /** The pull needed to start: the header's or footer's height, or 60dp without one. */
    private int threshold(RefreshInternal part) {
        int height = part != null ? part.getView().getMeasuredHeight() : 0;
        return height > 0 ? height : (int) (60 * getResources().getDisplayMetrics().density);
    }

    /** The first scrolling view in the content (the content may wrap its list in other layouts). */
    private static View findScrollingView(View view) {
        if (view == null || view instanceof ScrollingView || view instanceof AbsListView
                || view instanceof ScrollView || view instanceof WebView) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScrollingView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == mContent) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                contentWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                contentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // With each requestLayout the content jumps straight to the drag offset or to the header's
        // or footer's height. The library animates these moves, including the return to zero after
        // a finish.
        int offset = mDragOffset;
        if (mShown == STATE_REFRESHING && mRefreshHeader != null) {
            offset = mRefreshHeader.getView().getMeasuredHeight();
        } else if (mShown == STATE_LOADING && mRefreshFooter != null) {
            offset = -mRefreshFooter.getView().getMeasuredHeight();
        }
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = getPaddingLeft() + lp.leftMargin;
            int childTop;
            if (isPartView(mRefreshHeader, child)) {
                childTop = top + offset - lp.bottomMargin - height;
            } else if (isPartView(mRefreshFooter, child)) {
                childTop = bottom + offset + lp.topMargin;
            } else {
                childTop = top + offset + lp.topMargin;
            }
            child.layout(left, childTop, left + width, childTop + height);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
