/*
 * Binds each dataset item, through BaseQuickAdapter and a fixed layout, into a cell with an image
 * and a title. convert runs once for each bound item.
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

public class HorizontalSty10ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty10ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        // Passes the fixed layout to the layout-taking constructor, then keeps the context.
        this(R.layout.plugins_rv_horizontal_item_sty10, data);
        this.context = context;
    }

    HorizontalSty10ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView iy = helper.getView(R.id.iy);
        // Center-crop fills the view and trims the parts of the image that overflow it.
        iy.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
        helper.setText(R.id.trs, item.getTitle());
    }
}
