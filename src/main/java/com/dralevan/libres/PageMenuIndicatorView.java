/*
 * Draws a horizontal row of page indicators, one plain View per page. The selected page is a 9dp
 * by 3dp bar with one background, and every other page is a 3dp square with another. initIndicator
 * must run first, since it builds the view list and the children. playByStartPointToNext then
 * moves the selection by restyling only the two views involved.
 */
package com.dralevan.libres;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * desc :横向指示器
 */

public class PageMenuIndicatorView extends LinearLayout {
    private Context mContext;//上下文对象
    /**
     * Index i holds page i. The list is created only by initIndicator, so it is null until that
     * runs.
     */
    private ArrayList<View> mImageViews;// 将小圆点图片的View集合
    private int pointSize;//点大小
    private int size = 3;
    /**
     * Margin in dp applied on both sides of each dot, so neighbouring dots sit 6dp apart.
     */
    private int marginSize = 3;
    private int marginLeft;

    public PageMenuIndicatorView(Context context) {
        this(context, null);

    }

    public PageMenuIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageMenuIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        pointSize = dp2Px(size);
        marginLeft = dp2Px(marginSize);
    }

    /**
     * 初始化指示器
     *
     * @param pageCount 滑动页数
     */
    public void initIndicator(int pageCount) {
        // A new list on each call, matching the children that are about to be cleared, so views
        // from earlier calls are dropped.
        mImageViews = new ArrayList<View>();
        // 创建点
        removeAllViews();
        for (int i = 0; i < pageCount; i++) {
            View mImageView = new View(mContext);

            LinearLayout.LayoutParams params;
            // Page 0 starts out selected.
            if (i == 0) {
                params = new LayoutParams(dp2Px(9), dp2Px(3));// 背景图片大小（单位是像素px）
            } else {
                params = new LayoutParams(dp2Px(3), dp2Px(3));// 背景图片大小（单位是像素px）
            }

            // 设置每个小圆点距离左边的间距
            params.leftMargin = marginLeft;
            params.rightMargin = marginLeft;
            mImageView.setLayoutParams(params);
            if (i == 0) {
                mImageView.setBackgroundResource(R.drawable.shape_corners_red_100dp);// 默认选中第一张图
            } else {
                mImageView.setBackgroundResource(R.drawable.shape_circle_ffe6e6e6);// 其余背景色
            }
            mImageViews.add(mImageView);
            addView(mImageViews.get(i));// 添加到容器中
        }
    }

    /**
     * ViewPager 从某个位置滑动到另一个位置
     *
     * @param startPoint 起始位置
     * @param nextPoint  目标位置
     */
    public void playByStartPointToNext(int startPoint, int nextPoint) {
        // Negative positions are both replaced with 0.
        if (startPoint < 0 || nextPoint < 0) {
            startPoint = 0;
            nextPoint = 0;
        }

        // Both positions must be below the page count given to initIndicator, or get throws.
        View startV = mImageViews.get(startPoint);
        View nextV = mImageViews.get(nextPoint);

        // The target is restyled before the equality check, so a call with equal positions still
        // shows that page as selected and changes nothing else.
        nextV.setBackgroundResource(R.drawable.shape_corners_red_100dp);
        LinearLayout.LayoutParams params;
        // New params replace the old ones entirely, so the margins have to be set again along with
        // the 9dp bar width.
        params = new LayoutParams(dp2Px(9), dp2Px(3));// 背景图片大小（单位是像素px）
        params.leftMargin = marginLeft;
        params.rightMargin = marginLeft;
        nextV.setLayoutParams(params);
        if (startPoint == nextPoint) {
            return;
        }
        // Example: moving from 0 to 2 makes view 2 the 9dp bar and shrinks view 0 back to a 3dp
        // dot, while view 1 is not touched.
        startV.setBackgroundResource(R.drawable.shape_circle_ffe6e6e6);

        LinearLayout.LayoutParams params1;
        params1 = new LayoutParams(dp2Px(3), dp2Px(3));// 背景图片大小（单位是像素px）
        params1.leftMargin = marginLeft;
        params1.rightMargin = marginLeft;
        startV.setLayoutParams(params1);
    }

    /**
     * 把dp 转换为px
     *
     * @param dp
     * @return px值
     */
    private int dp2Px(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 3dp at density 2.625 gives 7.875 + 0.5 = 8.375, which
        // becomes 8px.
        return (int) (dp * scale + 0.5f);
    }
}
