package com.valvobex.imagepickerlibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.valvobex.imagepickerlibrary.R;

/**
 * Small progress dialog over a running job (cropping, saving), with a line of text that the job
 * changes as it goes ("保存中..." then "已保存到相册").
 */
public class CropDialog extends Dialog {

    private final TextView textView;

    public CropDialog(Context context) {
        super(context, R.style.PickerProgressDialog);
        setContentView(R.layout.dialog_picker_progress);
        setCancelable(false);
        textView = findViewById(R.id.tv_progress_text);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
