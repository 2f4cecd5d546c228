/*
 * Test helper that reads a RecyclerView's rows. row returns the item view bound at an adapter
 * position, laying the list out first if that row is not bound yet. text and count build on it.
 */
package com.sydario.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

/** Reads the rows a RecyclerView shows (test helper). */
final class Rows {

    private Rows() {
    }

    /** The row view at an adapter position, laid out. */
    static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.scrollToPosition(position);
            // An exact 1080 by 1920 measure and layout binds the rows around the scrolled-to
            // position, so the second lookup below can find the holder.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waiting conditions can poll it before the
        // adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }
}
