/*
 * Draws a thin horizontal progress bar with a round marker: a full-width translucent track, an
 * opaque filled segment currentWidth pixels long, and a circle holding a smaller dot at the end of
 * the filled part. The child views are built lazily in onMeasure whenever the layout is empty.
 * setCurrentWidth empties the layout, so each width change rebuilds all three pieces on the next
 * layout pass.
 */
package com.sydario.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralvedex.ibrarybasic.DensityUtil;

/**
 * 经验值样式的进度条
 */

public class ExpBarView extends RelativeLayout {
    public ExpBarView(Context context) {
        this(context, null);
    }

    Context context;


    public ExpBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The bar is built during the first measurement after it was cleared, so it reflects the
     * latest currentWidth.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() == 0) {
            initView();
        }
    }

    double currentWidth;

    /**
     * Pixel width of the filled part; any fraction is dropped when laid out. The old bar is
     * removed and requestLayout triggers a new measure, which rebuilds it.
     */
    public void setCurrentWidth(double currentWidth) {
        this.currentWidth = currentWidth;
        removeAllViews();
        requestLayout();
    }

    private void initView() {
        View bar0 = new View(context);
        setShape(bar0, "#60FFFFFF", 1);
        LayoutParams p_bar0 = new LayoutParams(LayoutParams.MATCH_PARENT, dp2Px(2f));
        p_bar0.addRule(CENTER_VERTICAL);
        p_bar0.setMargins(dp2Px(15f), 0, dp2Px(15f), 0);
        bar0.setLayoutParams(p_bar0);
        addView(bar0);

        View bar1 = new View(context);
        setShape(bar1, "#FFFFFFFF", 1);
        // The cast truncates, so 99.9 becomes 99 pixels, and zero gives an empty filled segment.
        LayoutParams p_bar1 = new LayoutParams((int) currentWidth, dp2Px(2f));
        p_bar1.addRule(CENTER_VERTICAL);
        p_bar1.setMargins(dp2Px(15f), 0, dp2Px(15f), 0);
        bar1.setLayoutParams(p_bar1);
        addView(bar1);

        RelativeLayout rl = new RelativeLayout(context);
        setCircle(rl, "#70FFFFFF");
        LayoutParams p_rl = new LayoutParams(dp2Px(10f), dp2Px(10f));
        // A left margin of currentWidth + 10dp puts the centre of the 10dp circle at currentWidth
        // + 15dp. That is the right end of the filled bar, which starts at its 15dp left margin.
        // At density 2, a width of 100px gives a 120px margin and a centre at 130px, where the bar
        // also ends.
        p_rl.setMargins((int) (currentWidth + dp2Px(10f)), 0, dp2Px(10f), 0);
        rl.setLayoutParams(p_rl);
        addView(rl);

        View v = new View(context);
        setCircle(v, "#FFFFFF");
        RelativeLayout.LayoutParams p = new LayoutParams(dp2Px(5f), dp2Px(5f));
        p.addRule(CENTER_IN_PARENT);
        v.setLayoutParams(p);
        rl.addView(v);

    }

    /**
     * corners is in dp. Both bars pass 1dp, which gives their 2dp height fully rounded ends.
     */
    private void setShape(View view, String color, int corners) {
        //生成矩形背景

        int bgcolor = Color.parseColor(color);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setColor(bgcolor);
        shape.setCornerRadius(DensityUtil.dip2px(context, corners));
        view.setBackground(shape);
    }

    private void setCircle(View view, String color) {
        int bgcolor = Color.parseColor(color);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(bgcolor);
        view.setBackground(shape);
    }

    /**
     * Rounds to the nearest pixel: 15dp at density 1.5 is 22.5 + 0.5 = 23.
     */
    private int dp2Px(float dpValue) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
