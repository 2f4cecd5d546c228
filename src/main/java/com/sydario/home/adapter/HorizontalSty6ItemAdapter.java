/*
 * Binds each dataset item, through BaseQuickAdapter and a fixed layout, into a cell with a
 * center-cropped image, a hash-wrapped title and a sold-count label. convert runs once for each
 * bound item.
 */
package com.sydario.home.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class HorizontalSty6ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty6ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        // Passes the fixed layout to the layout-taking constructor, then keeps the context.
        this(R.layout.plugins_item_1555, data);
        this.context = context;
    }

    HorizontalSty6ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView fbiv = helper.getView(R.id.fbiv);
        fbiv.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 5, 5);
        // The title is wrapped in hash marks, so "Tea" shows as "#Tea#".
        helper.setText(R.id.tvd, "#" + item.getTitle() + "#");
        // An empty count string becomes 0 inside the sold-count label. For example, "" shows 0 and
        // "12" shows 12.
        helper.setText(R.id.tnum, "已售" + (item.getNum().equals("") ? "0" : item.getNum()) + "件");
    }
}
