/*
 * Binds each dataset entry into a plugins_rq_item5 cell. The image is loaded from the entry's path
 * with loadUrlPlaceholder, and the title, subtitle and preprice are shown as text.
 */
package com.sydario.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class RqItem5Adapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public RqItem5Adapter(Context con, List<ModelBean.DatasetBean> data) {
        // The public constructor fixes the layout id and stores the context.
        this(R.layout.plugins_rq_item5, data);
        this.context = con;
    }

    RqItem5Adapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.gb);
        img.loadUrlPlaceholder(item.getPath());
        // setText returns the helper, so all three fields are filled in one chain. Here the
        // preprice is shown without a ¥ prefix.
        helper.setText(R.id.ev, item.getTitle()).
                setText(R.id.er, item.getSubtitle()).
                setText(R.id.ft, item.getPreprice());
    }
}
