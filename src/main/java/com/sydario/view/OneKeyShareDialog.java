/*
 * Dialog that explains one-key share and reports which of its two buttons was tapped. In onCreate
 * it inflates the layout, colours 我知道了 with the theme colour and wires both buttons to the
 * listener. Because both clicks call the listener directly, setListener must be called before the
 * user can tap.
 */
package com.sydario.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydario.R;
import com.ralvedex.ibrarybasic.ThemeUtils;

/**
 * Explains one-key share before the first share. 我知道了 closes the dialog and reports iSee (the
 * caller stops showing it); 继续提醒 reports continueToRemind and leaves closing to the caller.
 */
public class OneKeyShareDialog extends Dialog {

    private OnBindClickListener listener;

    public OneKeyShareDialog(Context context) {
        // Uses the shared CommonDialogStyle theme.
        this(context, R.style.CommonDialogStyle);
    }

    public OneKeyShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_one_key_share);
        TextView tv_i_see = findViewById(R.id.tv_one_key_i_see);
        tv_i_see.setTextColor(ThemeUtils.getThemeColor(getContext()));
        tv_i_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before iSee runs, so the callback sees it already
                // dismissed.
                dismiss();
                listener.iSee();
            }
        });
        findViewById(R.id.tv_one_key_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here nothing dismisses the dialog; it stays open unless continueToRemind closes
                // it.
                listener.continueToRemind();
            }
        });
    }

    public void setListener(OnBindClickListener listener) {
        this.listener = listener;
    }

    public interface OnBindClickListener {
        void iSee();

        void continueToRemind();
    }
}
