/*
 * Binds each dataset item, through BaseQuickAdapter and a fixed layout, into a cell with an image,
 * a title and the preprice. convert runs once for each bound item.
 */
package com.sydario.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class HorizontalSty5ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty5ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        // Passes the fixed layout to the layout-taking constructor, then keeps the context.
        this(R.layout.plugins_rv_horizontal_item_sty5, data);
        this.context = context;
    }

    HorizontalSty5ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView fii = helper.getView(R.id.fii);
        fii.loadUrlPlaceholder(item.getPath());
        helper.setText(R.id.tn, item.getTitle());
        // The preprice is shown as given, without a currency sign.
        helper.setText(R.id.tp, item.getPreprice());
    }
}
