package com.sydario.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sydario.R;
import com.ralvedex.ibrarybasic.ThemeUtils;

/**
 * A question with two buttons. The right button (确定 unless setBtnString says otherwise) reports
 * 0 and the left one (取消) reports 1; the listener decides whether the dialog closes.
 */
public class TwoBtnDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title;
    private TextView tv_left;
    private TextView tv_right;

    private String titleStr;
    private String leftStr;
    private String rightStr;

    private OnItemClickListener listener;

    public TwoBtnDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    public TwoBtnDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_two_btn);
        tv_title = findViewById(R.id.tv_dialog_title);
        tv_left = findViewById(R.id.tv_dialog_left);
        tv_right = findViewById(R.id.tv_dialog_right);
        tv_right.setTextColor(ThemeUtils.getThemeColor(getContext()));
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        showTexts();
    }

    /**
     * May be called before or after show: the text is kept and shown once the views exist.
     */
    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
        showTexts();
    }

    public void setBtnString(String left, String right) {
        this.leftStr = left;
        this.rightStr = right;
        showTexts();
    }

    /**
     * Views exist only after onCreate; unset texts keep the layout's 取消/确定.
     */
    private void showTexts() {
        if (tv_title == null) {
            return;
        }
        tv_title.setText(titleStr);
        if (leftStr != null) {
            tv_left.setText(leftStr);
        }
        if (rightStr != null) {
            tv_right.setText(rightStr);
        }
    }

    @Override
    public void onClick(View v) {
        listener.onClickListener(v.getId() == R.id.tv_dialog_right ? 0 : 1);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * @param position 0 for the right button, 1 for the left one
         */
        void onClickListener(int position);
    }
}
