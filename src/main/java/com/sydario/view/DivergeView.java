package com.sydario.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The area over a live-list item where likes float up as hearts. The item binding only holds it;
 * nothing in the app sends it hearts, so it stays empty.
 */
public class DivergeView extends View {

    public DivergeView(Context context) {
        super(context);
    }

    public DivergeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DivergeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
