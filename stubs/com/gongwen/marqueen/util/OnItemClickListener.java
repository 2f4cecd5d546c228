// Stand-in for com.gongwen.marqueen.util.OnItemClickListener (not served by Maven Central): a tap
// on a marquee item gives its view, its data and its position.
package com.gongwen.marqueen.util;

import android.view.View;

public interface OnItemClickListener<V extends View, E> {
    void onItemClickListener(V mView, E mData, int mPosition);
}
