/*
 * Binds TestData cells for a horizontal list, drawing the title as struck-through text and loading
 * the item URL into a FaceBookImageView; the layout is chosen by the caller.
 */
package com.sydario.home.adapter;

import android.graphics.Paint;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.TestData;

import java.util.List;

public class HorizontalLRvAdapter1 extends BaseQuickAdapter<TestData, BaseViewHolder> {
    /**
     * Package-private, with the cell layout passed in by the creating code.
     */
    HorizontalLRvAdapter1(int layoutResId, List<TestData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TestData item) {
        TextView tv_original_price = helper.getView(R.id.tv_original_price);
        // setFlags replaces the paint's whole flag set with strike-through alone, so this text
        // always draws crossed out.
        tv_original_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG );
        tv_original_price.setText(item.getTitle());
        FaceBookImageView img_commodity = helper.getView(R.id.img_commodity);
        // The image URL comes from getUrl, separate from the title shown above.
        img_commodity.loadUrl(item.getUrl());
    }
}
