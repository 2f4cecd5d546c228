package com.ralvedex.ibrarybasic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class RecycleUtils {

    /**
     * Adapter position of the first visible item, or -1 when it cannot be told (no items, or a
     * layout manager that is neither linear/grid nor staggered).
     */
    public static int getFirstItemPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findFirstVisibleItemPositions(null);
            int first = -1;
            for (int position : positions) {
                if (position != RecyclerView.NO_POSITION && (first == -1 || position < first)) {
                    first = position;
                }
            }
            return first;
        }
        return -1;
    }
}
