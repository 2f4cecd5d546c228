package com.sydario.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.sydario.R;

/**
 * 删除 / 取消 choice shown on a long press. Either choice closes the dialog, then reports 0 for
 * 删除 and 1 for 取消.
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

    private OnItemClickListener listener;

    public DeleteDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    public DeleteDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_delete);
        findViewById(R.id.tv_dialog_delete).setOnClickListener(this);
        findViewById(R.id.tv_dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        listener.onClickListener(v.getId() == R.id.tv_dialog_delete ? 0 : 1);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        /**
         * @param position 0 for 删除, 1 for 取消
         */
        void onClickListener(int position);
    }
}
