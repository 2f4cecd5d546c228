package com.mdpk.modulepickers.listener;

/**
 * The item chosen in a SinglePicker.
 */
public interface OnItemPickListener<T> {
    void onItemPicked(int index, T item);
}
