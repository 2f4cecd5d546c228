/*
 * Callback for a click or long-click on the item at a given position.
 */
package com.sydario.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int pos);
    void onItemLongClick(View view, int pos);

}
