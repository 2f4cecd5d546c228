/*
 * A TextView that copies its whole text to the clipboard as plain text and shows a short toast on
 * each long click. Copying happens in performLongClick before super is called, so a long-click
 * listener set from outside still fires. The three constructors chain down to the one that turns
 * long-clicking on.
 */
package com.dralevan.libres.copytv;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.widget.Toast;

import com.dralevan.libres.R;

/**
 * 长按复制文字到剪贴板的 TextView。
 * 复制在 performLongClick 里完成,所以外部另设的长按监听(如列表的子控件长按)也照常收到回调。
 */
public class CopyTextView extends AppCompatTextView {

    public CopyTextView(Context context) {
        this(context, null);
    }

    public CopyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CopyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLongClickable(true);
    }

    @Override
    public boolean performLongClick() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", getText().toString()));
        Toast.makeText(getContext(), R.string.libres_copied, Toast.LENGTH_SHORT).show();
        // super runs the outside listener, if any; its return value is ignored because the copy
        // already counts as handling the long click.
        super.performLongClick();
        // 长按已处理,抬起时不再触发点击
        return true;
    }
}
