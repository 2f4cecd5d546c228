/*
 * Binds each dataset entry into a plugins_item_rcd13_item cell showing a center-cropped image and
 * the title. It also registers the nmj child view for clicks.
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

public class RcdSty13ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public RcdSty13ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        this(R.layout.plugins_item_rcd13_item, data);
        this.context = context;
    }

    /**
     * Private, so callers can only get the layout fixed by the public constructor.
     */
    private RcdSty13ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView pic = helper.getView(R.id.igh);
        pic.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP, 0, 0);
        helper.setText(R.id.ygsh, item.getTitle());
        // Registering this child id makes BaseQuickAdapter report taps on that view to whatever
        // item-child click listener the owner of this adapter sets.
        helper.addOnClickListener(R.id.nmj);
    }
}
