/*
 * Single-method callback that reports an item click with one String argument.
 */
package com.sydario.home.iview;

public interface OnHomeExternalClickListener {

    void onItemClick(String cate);
}
