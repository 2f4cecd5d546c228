/*
 * Shows a list of strings as small rounded text chips in a flex layout, styled from XML attributes
 * that are read once in the constructor. setDatas hides the layout on null or empty input.
 * Otherwise it detaches all children, fetches a cached TextView for each index, sets its text and
 * adds it back in list order. A chip is styled only when it is first built, so every chip uses the
 * colours and paddings captured at construction.
 */
package com.dralevan.libres;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.ralvedex.ibrarybasic.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * desc  : 圆角矩形
 */

public class CustomFlexboxLayout extends FlexboxLayout {
    /**
     * Indexed cache of chips. It only grows, and entries past the current item count stay cached
     * but are not added to the layout.
     */
    private List<TextView> textViews;//view重用
    private Context context;
    private List<String> mStrings;//数据

    private int gridSpace = 0;//间隔
    private int bgcolor = Color.parseColor("#FFEEEF");//背景颜色
    private int tvcolor = Color.parseColor("#FE373F");//文字颜色
    /**
     * These hold dp values only until the constructor runs. After that they are pixels, taken
     * either from the attribute or from these defaults converted.
     */
    private int tvPaddingTop = 6;//文字上下间距
    private int tvPaddingLeft = 3;//文字左右间距

    public CustomFlexboxLayout(Context context) {
        this(context, null);
    }

    public CustomFlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomFlexboxLayout);
        // getDimension returns pixels, and the cast truncates, so 7.9px becomes 7. A missing
        // attribute keeps the field's initial value; the paddings' initial values are dp, turned
        // into px here.
        gridSpace = (int) typedArray.getDimension(R.styleable.CustomFlexboxLayout_gridSpace, gridSpace);
        bgcolor = typedArray.getColor(R.styleable.CustomFlexboxLayout_bgColor, bgcolor);
        tvcolor = typedArray.getColor(R.styleable.CustomFlexboxLayout_tvColor, tvcolor);
        tvPaddingTop = (int) typedArray.getDimension(R.styleable.CustomFlexboxLayout_tvPaddingTop, dp2Px(tvPaddingTop));
        tvPaddingLeft = (int) typedArray.getDimension(R.styleable.CustomFlexboxLayout_tvPaddingLeft, dp2Px(tvPaddingLeft));
        typedArray.recycle();
        textViews = new ArrayList<>();
    }

    public void setDatas(List<String> strings) {

        if (strings == null || strings.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        int itemCount = strings.size();
        // Cached chips may still be children from the previous call, and addView throws for a view
        // that already has a parent.
        removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            TextView iv = getTextView(i);
            if (iv == null) {
                return;
            }

            // Only the text changes when a chip is reused. Its background, colours and padding
            // stay as they were set when the chip was built.
            iv.setText(strings.get(i));

            addView(iv);
        }
        requestLayout();
    }

    /**
     * 重用View,避免滑动卡顿
     */
    private TextView getTextView(int i) {
        TextView textView;
        if (i < textViews.size()) {
            textView = textViews.get(i);
        } else {
            textView = initTextView();
            textViews.add(textView);
        }
        return textView;
    }

    /**
     * Init View
     */
    private TextView initTextView() {
        TextView textView = new TextView(context);

        int color = bgcolor;

        //设置背景
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(color);
        shape.setCornerRadius(DensityUtil.dip2px(context,dp2Px(50)));
        textView.setBackground(shape);

        //设置文字颜色
        textView.setTextColor(tvcolor);
        // TextView.setTextSize(float) takes sp, so this is 10sp and follows the user's font scale.
        textView.setTextSize(10);
        textView.setPadding(tvPaddingTop,tvPaddingLeft,tvPaddingTop,tvPaddingLeft);

        //设置宽高与间距
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Each chip gets 5dp of space above it and to its left, which spaces chips apart within a
        // flex line and between lines.
        params.setMargins(dp2Px(5),dp2Px(5),0, 0);
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * 把dp 转换为px
     *
     * @param dp
     * @return px值
     */
    private int dp2Px(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 6dp at density 1.5 gives 9.0 + 0.5 = 9.5, which the cast
        // turns into 9px.
        return (int) (dp * scale + 0.5f);
    }

}
