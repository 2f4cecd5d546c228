package com.sydario.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.sydario.R;

/**
 * Share sheet at the bottom of the screen: 0 微信好友, 1 朋友圈, 2 复制链接, 3 刷新. The refresh
 * item is there only when the dialog is made with showRefresh (pages whose web view can reload).
 * A choice closes the sheet and is then reported; 取消 only closes it.
 */
public class ShareDialog extends Dialog implements View.OnClickListener {

    private final boolean showRefresh;
    private OnDialogClickListener listener;

    public ShareDialog(Context context, boolean showRefresh) {
        super(context, R.style.CommonDialogStyle);
        this.showRefresh = showRefresh;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        findViewById(R.id.lin_share_wechat).setOnClickListener(this);
        findViewById(R.id.lin_share_moments).setOnClickListener(this);
        findViewById(R.id.lin_share_copy_link).setOnClickListener(this);
        View refresh = findViewById(R.id.lin_share_refresh);
        refresh.setOnClickListener(this);
        // INVISIBLE keeps the other three items at their place and width.
        refresh.setVisibility(showRefresh ? View.VISIBLE : View.INVISIBLE);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.lin_share_wechat) {
            listener.onItemClick(0);
        } else if (id == R.id.lin_share_moments) {
            listener.onItemClick(1);
        } else if (id == R.id.lin_share_copy_link) {
            listener.onItemClick(2);
        } else if (id == R.id.lin_share_refresh) {
            listener.onItemClick(3);
        }
    }

    public void setClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    public interface OnDialogClickListener {
        /**
         * @param position 0 微信好友, 1 朋友圈, 2 复制链接, 3 刷新
         */
        void onItemClick(int position);
    }
}
