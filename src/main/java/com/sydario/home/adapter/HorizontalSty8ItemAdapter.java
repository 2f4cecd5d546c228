/*
 * Binds each dataset item, through BaseQuickAdapter and a fixed layout, into a cell with an image,
 * a title and a currency-prefixed preprice. convert runs once for each bound item.
 */
package com.sydario.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class HorizontalSty8ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty8ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        // Passes the fixed layout to the layout-taking constructor, then keeps the context.
        this(R.layout.plugins_item_1, data);
        this.context = context;
    }

    HorizontalSty8ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView fbivv = helper.getView(R.id.fbivv);
        fbivv.loadUrlPlaceholder(item.getPath());
        helper.setText(R.id.tvtv,item.getTitle());
        // The preprice gets the currency sign, so 59 shows as ¥59.
        helper.setText(R.id.tvpv,"¥"+item.getPreprice());
    }
}
