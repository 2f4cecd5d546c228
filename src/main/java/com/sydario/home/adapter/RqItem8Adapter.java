/*
 * Binds each dataset entry into a plugins_rq_item8 cell: an image loaded from the entry's path
 * with loadUrlPlaceholder, the title, and the preprice with a ¥ prefix.
 */
package com.sydario.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class RqItem8Adapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public RqItem8Adapter(Context con, List<ModelBean.DatasetBean> data) {
        // The public constructor fixes the layout id and stores the context.
        this(R.layout.plugins_rq_item8, data);
        this.context = con;
    }

    RqItem8Adapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.rsg);
        img.loadUrlPlaceholder(item.getPath());
        // setText returns the helper, so both fields are set in one chain. A null preprice would
        // print as "¥null".
        helper.setText(R.id.ev, item.getTitle()).
                setText(R.id.yty, "¥" + item.getPreprice());
    }
}
