/*
 * Shows a full-width, centered dialog with privacy text, two tappable links that open pages in
 * WebActivity, and cancel and confirm buttons. Each choice goes to OnItemClickListener as 1 for
 * confirm and 0 for cancel or the back key, so setListener must be called before the user can
 * press anything. After the first layout the scroll view jumps to its bottom.
 */
package com.sydario.start;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

import com.sydario.R;
import com.sydario.shop.WebActivity;

public class PrivateDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private ScrollView scrollView;

    public PrivateDialog(@NonNull Context context) {
        // The public constructor always applies the CommonDialogStyle theme.
        this(context, R.style.CommonDialogStyle);
    }


    private PrivateDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_private);
        Window window = getWindow();
        // Window attributes are set after setContentView so the dialog spans the screen width and
        // takes its height from its content.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
        initView();
    }


    private void initView() {
        scrollView = findViewById(R.id.scro);
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
        // The back key is consumed on both down and up so it doesn't dismiss the dialog; the
        // listener gets 0 only on key up, so one press reports once.
        setOnKeyListener((dialog, keyCode, event) -> {
            boolean flag = false;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                flag = true;
                if (event.getAction() == KeyEvent.ACTION_UP) listener.onClickListener(0);
            }
            return flag;
        });
        TextView tv_private = findViewById(R.id.tv_private);

        // Each link span covers its whole string, drops the underline and uses a fixed color; a
        // tap opens the matching page with a title.
        SpannableString yonghu = new SpannableString("《用户协议》");
        yonghu.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebActivity.start(context, "http://m.shop.example/App/user_agreement?sid=1086", "用户协议");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FF3B86C6"));
            }
        }, 0, yonghu.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString yinsi = new SpannableString("《隐私政策》");
        yinsi.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                WebActivity.start(context, "http://m.shop.example/App/ys_zc?sid=1086", "隐私政策");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                ds.setColor(Color.parseColor("#FF3B86C6"));
            }
        }, 0, yinsi.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);


        tv_private.append("查看完整版");
        tv_private.append(yonghu);
        tv_private.append("及");
        tv_private.append(yinsi);

        // LinkMovementMethod makes the spans respond to taps, and the transparent highlight color
        // hides the tap highlight.
        tv_private.setMovementMethod(LinkMovementMethod.getInstance());
        tv_private.setHighlightColor(Color.parseColor("#00000000"));

        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        // The listener removes itself on its first call so the scroll happens once, and fullScroll
        // is posted so it runs after layout has sized the content.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                scrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                    }
                });
            }
        });
    }


    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_confirm) {
            listener.onClickListener(1);
        } else if (id == R.id.tv_cancel) {
            listener.onClickListener(0);
        }
    }


    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClickListener(int position);
    }
}
