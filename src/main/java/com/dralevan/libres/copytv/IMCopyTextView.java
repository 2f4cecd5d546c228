/*
 * Adds nothing to CopyTextView; its constructors chain the same way with textViewStyle as the
 * default style, so chat text copies on long click.
 */
package com.dralevan.libres.copytv;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 聊天气泡里的文字:长按复制到剪贴板
 */
public class IMCopyTextView extends CopyTextView {

    public IMCopyTextView(Context context) {
        this(context, null);
    }

    public IMCopyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public IMCopyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
