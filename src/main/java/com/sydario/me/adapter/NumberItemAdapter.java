/*
 * Writes each chart value's text into one view of layout_item_number, found by a numeric id
 * literal instead of an R.id constant. No formatting is applied, so the text appears exactly as
 * getValue returns it.
 */
package com.sydario.me.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.me.entity.TJvalueBean;

import java.util.List;

public class NumberItemAdapter  extends BaseQuickAdapter<TJvalueBean.ChartValueListBean, BaseViewHolder> {
    private Context context;
    public NumberItemAdapter(Context context, List<TJvalueBean.ChartValueListBean> data) {
        this(R.layout.layout_item_number,data);
        this.context=context;
    }

    NumberItemAdapter(int layoutResId, List<TJvalueBean.ChartValueListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TJvalueBean.ChartValueListBean item) {
        helper.setText(2131297450,item.getValue());
    }
}
