package com.mdpk.modulepickers.picker;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.mdpk.modulepickers.listener.OnItemPickListener;

import java.util.List;

/**
 * Picks one of a list of items (shown by their toString) on a single wheel.
 */
public class SinglePicker<T> extends WheelPicker {

    private final List<T> items;
    private int selectedIndex;
    private int itemWidth = LinearLayout.LayoutParams.WRAP_CONTENT;
    private OnItemPickListener<T> listener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        this.items = items;
    }

    /** Width of the wheel in pixels, or a LayoutParams constant (-1 fills the row). */
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    /** Shows this item first (an item not in the list leaves the first one). */
    public void setSelectedItem(T item) {
        selectedIndex = Math.max(0, items.indexOf(item));
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.listener = listener;
    }

    @Override
    protected void makeColumns(LinearLayout row) {
        String[] values = new String[items.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = String.valueOf(items.get(i));
        }
        wheel = wheel(values, selectedIndex);
        row.addView(wheel, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onSubmit() {
        if (listener != null && !items.isEmpty()) {
            listener.onItemPicked(wheel.getValue(), items.get(wheel.getValue()));
        }
    }
}
