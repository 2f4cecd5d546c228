/*
 * Binds one dataset bean per cell of the plugins_item_hcs6_item layout, loading the image path
 * through the placeholder-aware loader and showing the title and preprice text.
 */
package com.sydario.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class Hcs6ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean,BaseViewHolder> {
    private Context context;

    /**
     * Fixes the layout to plugins_item_hcs6_item and keeps the context, which convert does not
     * read.
     */
    public Hcs6ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        this(R.layout.plugins_item_hcs6_item,data);
        this.context=context;
    }
    /**
     * Package-private, so code in this package can pick another cell layout.
     */
    Hcs6ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView iofv = helper.getView(R.id.iofv);
        iofv.loadUrlPlaceholder(item.getPath());
        helper.setText(R.id.gdd, item.getTitle());
        helper.setText(R.id.pg, item.getPreprice());
    }
}
