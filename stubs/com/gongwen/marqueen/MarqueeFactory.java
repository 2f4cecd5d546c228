// Stand-in for com.gongwen.marqueen.MarqueeFactory (not served by Maven Central): builds one item
// view per data entry; subclasses say how an entry becomes a view.
package com.gongwen.marqueen;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class MarqueeFactory<T extends View, E> {

    protected Context mContext;
    private final List<E> dataList = new ArrayList<>();
    private final List<T> marqueeViews = new ArrayList<>();

    public MarqueeFactory(Context mContext) {
        this.mContext = mContext;
    }

    /** Builds the item view that shows one data entry. */
    protected abstract T generateMarqueeItemView(E data);

    public void setData(List<E> datas) {
        dataList.clear();
        marqueeViews.clear();
        if (datas == null) {
            return;
        }
        for (E data : datas) {
            dataList.add(data);
            marqueeViews.add(generateMarqueeItemView(data));
        }
    }

    List<E> getData() {
        return dataList;
    }

    List<T> getMarqueeViews() {
        return marqueeViews;
    }
}
