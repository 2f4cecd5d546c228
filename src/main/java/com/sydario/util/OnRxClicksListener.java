package com.sydario.util;

import android.view.View;

/**
 * Click callback of CommonUtils.rxClicks (repeated taps within a second are dropped).
 */
public interface OnRxClicksListener {
    void rxClick(View v);
}
