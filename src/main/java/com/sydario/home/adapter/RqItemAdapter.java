/*
 * Binds each dataset entry into a plugins_rq_item cell: an image loaded from the entry's path with
 * loadUrlPlaceholder, plus the title and the preprice.
 */
package com.sydario.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class RqItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public RqItemAdapter(Context con, List<ModelBean.DatasetBean> data) {
        // The public constructor fixes the layout id and stores the context.
        this(R.layout.plugins_rq_item, data);
        this.context = con;
    }

    RqItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.pichc);
        img.loadUrlPlaceholder(item.getPath());
        // setText returns the helper, so the title and price are set in one chain. The preprice is
        // passed on with no currency prefix.
        helper.setText(R.id.ttitle, item.getTitle()).
                setText(R.id.tvprice, item.getPreprice());
    }
}
