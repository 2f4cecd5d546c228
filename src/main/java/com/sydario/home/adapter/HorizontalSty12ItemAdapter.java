/*
 * Binds each dataset item, through BaseQuickAdapter and a fixed layout, into a cell showing the
 * item's image and its title. convert runs once for each bound item.
 */
package com.sydario.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class HorizontalSty12ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty12ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        // Passes the fixed layout to the layout-taking constructor, then keeps the context.
        this(R.layout.plugins_rv_horizontal_item_sty12, data);
        this.context = context;
    }

    HorizontalSty12ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView tgs = helper.getView(R.id.tgs);
        // The image comes from the item's path and the caption from its title.
        tgs.loadUrlPlaceholder(item.getPath());
        helper.setText(R.id.usi, item.getTitle());
    }
}
