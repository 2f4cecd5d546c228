/*
 * Draws one bar per row. Each ChartInfoBean shows its time label above a 7dp-wide bar that is
 * pinned to the bottom of its RelativeLayout parent, filled with the theme color and sized from
 * the item's value.
 */
package com.sydario.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.me.entity.TJvalueBean;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.List;

public class TJItemAdapter extends BaseQuickAdapter<TJvalueBean.ChartInfoBean, BaseViewHolder> {
    private Context context;
    public TJItemAdapter(Context context, List<TJvalueBean.ChartInfoBean> data) {
        this(R.layout.layout_item_tj,data);
        this.context=context;
    }

    TJItemAdapter(int layoutResId, List<TJvalueBean.ChartInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TJvalueBean.ChartInfoBean item) {
        helper.setText(R.id.el,item.getTime());
        // bar height: value scaled against 250 over a 147dp track
        View co=helper.getView(R.id.co);
        // Double.valueOf throws NumberFormatException for non-numeric text. For example, a value
        // of "125" gives 125/250 of the 147dp track in pixels, which is half its height. Values
        // above 250 make a bar taller than the track, and the int cast drops any fraction.
        double d1=Double.valueOf(item.getValue());
        double v= DensityUtil.dip2px(context,147);
        RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context,7), (int) (d1/250*v));
        params0.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        co.setLayoutParams(params0);
        co.setBackgroundColor(ThemeUtils.getThemeColor(context));
    }
}
