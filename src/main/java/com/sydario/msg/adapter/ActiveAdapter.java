/*
 * Binds ActiveBean rows into item_active, showing title, created_at and a picture loaded with
 * center crop; the image view is hidden when the picture is the empty string.
 */
package com.sydario.msg.adapter;

import android.view.View;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.msg.entity.ActiveBean;

import java.util.List;

public class ActiveAdapter extends BaseQuickAdapter<ActiveBean, BaseViewHolder> {
    private ActiveAdapter(int layoutResId, List<ActiveBean> data) {
        super(layoutResId, data);
    }
    public ActiveAdapter( List<ActiveBean> data) {
        this(R.layout.item_active, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, ActiveBean item) {
        FaceBookImageView img=helper.getView(R.id.cbr);
        // A null item skips binding entirely, so the row keeps whatever its views held.
        if(item!=null){
            if(item.getPicture().equals("")){
                img.setVisibility(View.GONE);
            }else {
                img.setVisibility(View.VISIBLE);
            }
            img.loadUrl(item.getPicture(), ScalingUtils.ScaleType.CENTER_CROP, 8,0);
            helper.setText(R.id.pyt,item.getTitle())
                    .setText(R.id.etx,item.getCreated_at());
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
