/*
 * Shows a dialog built from R.layout.dialog_bind_wx with one button tinted by ThemeUtils. Taps on
 * the button go through CommonUtils.rxClicks to rxClick and then to the OnBindClickListener.
 * setListener has to be called before the button is tapped, because rxClick calls the listener
 * directly.
 */
package com.sydario.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.sydario.R;
import com.sydario.util.CommonUtils;
import com.sydario.util.OnRxClicksListener;
import com.ralvedex.ibrarybasic.ThemeUtils;

/**
 * 提示绑定微信账号
 */

public class BindWxDialog extends Dialog implements OnRxClicksListener {
    private boolean iscancelable = true;

    public BindWxDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    public BindWxDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_bind_wx);
        setCancelable(iscancelable);
        initView();
    }

    /**
     * Keeps the flag so that onCreate, which runs when the dialog is first shown, applies again a
     * value set before the view existed. The default is cancelable.
     */
    @Override
    public void setCancelable(boolean b) {
        iscancelable = b;
        super.setCancelable(b);
    }

    private void initView() {
        Button btn = (Button) findViewById(R.id.btn_bind_wx);
        ThemeUtils.setThemeColorWithShape(getContext(), btn, 5);
        CommonUtils.rxClicks(btn, this);
    }

    @Override
    public void rxClick(View v) {
        listener.click();
    }

    public interface OnBindClickListener {
        void click();
    }

    OnBindClickListener listener;

    public void setListener(OnBindClickListener listener) {
        this.listener = listener;
    }
}
