/*
 * Binds product items through BaseQuickAdapter into a fixed horizontal layout. convert runs once
 * per item and fills in a struck-through original price, a shop-name line, a discount price and an
 * image.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class HorizontalLSty2Adapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalLSty2Adapter(Context context, List<ModelBean.DatasetBean> data) {
        // Passes the fixed layout to the layout-taking constructor, then keeps the context.
        this(R.layout.plugins_rv_horizontal_item, data);
        this.context = context;
    }

    HorizontalLSty2Adapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        TextView tv_original_price = helper.getView(R.id.tv_original_price);
        // Adds strike-through to the paint flags. The original price shows as ¥ plus cprice, for
        // example ¥99.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original_price.setText("¥" + item.getCprice());
        // The item's title is what fills the shop-name view.
        helper.setText(R.id.tv_shop_name, item.getTitle());
        // The discount price is set as given, with no currency sign, unlike the original price.
        helper.setText(R.id.tv_discount_price, item.getPreprice());
        FaceBookImageView faceBookImageView = helper.getView(R.id.img_commodity);
        faceBookImageView.loadUrlPlaceholder(item.getPath());
    }
}
