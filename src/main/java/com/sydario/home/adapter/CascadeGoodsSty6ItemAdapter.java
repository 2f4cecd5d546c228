/*
 * Binds one goods bean per cell of the horizontal strip: an image loaded with center-crop scaling,
 * the title, the preprice text and a row of tags. The public constructor fixes the cell layout to
 * plugins_rv_horizontal_item_sty6 and keeps the context, which convert does not read.
 */
package com.sydario.home.adapter;

import android.content.Context;

import com.dralevan.libres.CustomFlexboxLayout;
import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class CascadeGoodsSty6ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean ,BaseViewHolder> {
    private Context context;

    public CascadeGoodsSty6ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        // Always uses the sty6 cell layout; the private constructor below only forwards to
        // BaseQuickAdapter.
        this(R.layout.plugins_rv_horizontal_item_sty6,data);
        this.context=context;
    }

    private CascadeGoodsSty6ItemAdapter(int layoutResId,List<ModelBean.DatasetBean> data) {
        super(layoutResId,data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView img = helper.getView(R.id.bgd);
        img.loadUrl(item.getPath(), ScalingUtils.ScaleType.CENTER_CROP,5,5);
        helper.setText(R.id.tt, item.getTitle());
        // getPreprice must return text that setText accepts.
        helper.setText(R.id.tp, item.getPreprice());
        // The tag row is filled only when the item has at least one tag. A null or empty list
        // clears the flexbox.
        CustomFlexboxLayout customFlexboxLayout = helper.getView(R.id.cfb);
        if(item.getTag()!=null&&item.getTag().size()>0){
            customFlexboxLayout.setDatas(item.getTag());
        }else{
            customFlexboxLayout.removeAllViews();
        }
    }
}
