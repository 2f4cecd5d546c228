package com.sydario.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sydario.R;

/**
 * 用户注册微信弹窗: when the shop registers users through WeChat, shows the server's title, text
 * and the QR code to scan instead of the registration form.
 */
public class RegisterWxDialog extends Dialog {

    private String title;
    private String content;
    private String qrcodeUrl;

    public RegisterWxDialog(Context context) {
        this(context, R.style.CommonDialogStyle);
    }

    public RegisterWxDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_register_wx);
        ((TextView) findViewById(R.id.tv_register_title)).setText(title);
        ((TextView) findViewById(R.id.tv_register_content)).setText(content);
        if (!TextUtils.isEmpty(qrcodeUrl)) {
            ((FrescoView) findViewById(R.id.img_register_qrcode)).load(qrcodeUrl);
        }
        findViewById(R.id.tv_register_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Call before show: the texts and image are put in place when the dialog is created.
     */
    public void bindData(String title, String content, String qrcodeUrl) {
        this.title = title;
        this.content = content;
        this.qrcodeUrl = qrcodeUrl;
    }
}
