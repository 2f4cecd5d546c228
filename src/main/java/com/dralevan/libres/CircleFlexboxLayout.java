/*
 * Shows a row of small circular avatars from a list of image URIs, reusing one cached image view
 * per index across calls. setDatas hides the layout on null or empty input. Otherwise it detaches
 * every child, takes views from the cache through getView, loads each one and adds it back in list
 * order. Views are built once by initView as 21dp white-bordered circles, and each view after the
 * first is pulled 5dp left so the avatars overlap.
 */
package com.dralevan.libres;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.facebook.drawee.generic.RoundingParams;
import com.google.android.flexbox.FlexboxLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * desc  : 圆形头像
 */

public class CircleFlexboxLayout extends FlexboxLayout {
    private int maxImgNum;
    private List<String> mStrings;//数据
    private Context context;
    /**
     * Grows to the largest item count seen and never shrinks. Index i always holds the view built
     * for position i, so that view's margin stays right for its slot.
     */
    private List<FaceBookImageView> imageViews;//view重用

    public CircleFlexboxLayout(Context context) {
        this(context, null);
    }

    public CircleFlexboxLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleFlexboxLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleFlexboxLayout);
        maxImgNum = typedArray.getInteger(R.styleable.CircleFlexboxLayout_maxImgNum, 0);
        typedArray.recycle();
        imageViews = new ArrayList<>();

    }


    public void setDatas(List<String> strings) {

        if (strings == null || strings.isEmpty()) {
            setVisibility(GONE);
            return;
        }

        setVisibility(VISIBLE);

        //item数量
        int itemCount = strings.size();
        // Cached views may still be children from the previous call, and adding a view that
        // already has a parent throws, so all children are detached first.
        removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            FaceBookImageView iv = getView(i);
            if (iv == null) {
                return;
            }

            // 共5项时最后一项显示“更多”图标
            if (itemCount==5) {
                if (i == itemCount - 1) {
                    iv.loadRes(R.mipmap.ic_flexmore);
                } else {
                    iv.loadUrl(strings.get(i));
                }
            }else {
                iv.loadUrl(strings.get(i));
            }

            addView(iv);
        }
        requestLayout();
    }

    /**
     * 重用View,避免滑动卡顿
     */
    private FaceBookImageView getView(int i) {
        FaceBookImageView faceBookImageView;
        if (i < imageViews.size()) {
            faceBookImageView = imageViews.get(i);
        } else {
            faceBookImageView = initView(i);
            imageViews.add(faceBookImageView);
        }
        return faceBookImageView;
    }

    /**
     * 初始化View
     */
    private FaceBookImageView initView(int position) {
        FaceBookImageView imageView = new FaceBookImageView(context);

        //圆形图片
        RoundingParams params1 = RoundingParams.asCircle();
        params1.setBorder(Color.WHITE, 2);
        imageView.getHierarchy().setRoundingParams(params1);

        //未加载出来之前的背景
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(0x00FFFFFF);
        shape.setUseLevel(false);
        imageView.setBackground(shape);

        //设置宽高与间距
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dp2Px(21), dp2Px(21));
        // The margin is fixed when the view is built. Since the cache hands view i only to
        // position i, only the first avatar sits flush and the rest overlap by 5dp.
        if (position == 0) {
            params.setMargins(0, 0, 0, 0);
        } else {
            params.setMargins(-dp2Px(5), 0, 0, 0);
        }

        imageView.setLayoutParams(params);
        return imageView;
    }

    /**
     * 把dp 转换为px
     *
     * @param dp
     * @return px值
     */
    private int dp2Px(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel: 21dp at density 2.75 gives 57.75
        // + 0.5 = 58.25, which becomes 58px.
        return (int) (dp * scale + 0.5f);
    }

}
