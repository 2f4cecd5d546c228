package com.sydario.me.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;

import java.util.List;

/**
 * The grid lines behind the experience chart: one row of layout_item_line per item.
 */
public class LineItemAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context context;

    public LineItemAdapter(Context context, List<String> data) {
        super(R.layout.layout_item_line, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // a row is a plain line; nothing of the item is shown
    }
}
