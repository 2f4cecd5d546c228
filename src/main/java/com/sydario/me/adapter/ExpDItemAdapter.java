/*
 * Binds each ExpLogBean.ItemsBean to a layout_item_expde row, showing the value in the theme color
 * from ThemeUtils and the type and time as plain text.
 */
package com.sydario.me.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.me.entity.ExpLogBean;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.List;

public class ExpDItemAdapter extends BaseQuickAdapter<ExpLogBean.ItemsBean, BaseViewHolder> {
    private Context context;
    public ExpDItemAdapter(Context context, List<ExpLogBean.ItemsBean> data) {
        this(R.layout.layout_item_expde,data);
        // convert reads this context for the theme color, and only this public constructor sets
        // it, so the adapter should be built through it.
        this.context=context;
    }

    ExpDItemAdapter(int layoutResId, List<ExpLogBean.ItemsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpLogBean.ItemsBean item) {
        TextView tv=helper.getView(R.id.oo);
        tv.setTextColor(ThemeUtils.getThemeColor(context));
        tv.setText( item.getValue());
        ((TextView)helper.getView(R.id.sdsv)).setText (item.getType());
        ((TextView)helper.getView(R.id.ttm)).setText (item.getTime());
    }
}
