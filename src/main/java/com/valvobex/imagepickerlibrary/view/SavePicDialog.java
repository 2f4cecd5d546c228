package com.valvobex.imagepickerlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.valvobex.imagepickerlibrary.R;

/**
 * 长按图片时从底部弹出：保存图片 / 取消
 */
public class SavePicDialog extends Dialog implements View.OnClickListener {

    private OnSaveClickListener listener;

    public SavePicDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_save_pic);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        findViewById(R.id.tv_save_pic).setOnClickListener(this);
        findViewById(R.id.tv_save_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_save_pic) {
            listener.onSave();
        }
    }

    public void setClickListener(OnSaveClickListener listener) {
        this.listener = listener;
    }

    public interface OnSaveClickListener {
        void onSave();
    }
}
