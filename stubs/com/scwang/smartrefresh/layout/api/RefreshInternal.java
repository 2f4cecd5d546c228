/*
 * Stand-in for SmartRefreshLayout 1.x (not served by Maven Central): RefreshInternal, what a header
 * or footer shows for SmartRefreshLayout.
 */
package com.scwang.smartrefresh.layout.api;

import android.support.annotation.NonNull;
import android.view.View;

public interface RefreshInternal {

    /** The view placed in the layout: above the content for a header, below it for a footer. */
    @NonNull
    View getView();

    /** A refresh (header) or load-more (footer) started; height is this view's height. */
    void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight);

    /**
     * The refresh or load-more finished. Returns how many milliseconds the view stays shown (to
     * show the result) before the layout hides it; 0 hides it at once.
     */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
