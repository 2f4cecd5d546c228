/*
 * Binds each MineData.PanelBean to a layout chosen by the caller, loading its icon from a URL and
 * setting its name. Taps on rel_click are reported through the adapter's child-click listener.
 */
package com.sydario.me.adapter;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.me.entity.MineData;

import java.util.List;

public class MineAdapter extends BaseQuickAdapter<MineData.PanelBean,BaseViewHolder> {

    public MineAdapter(int layoutResId, List<MineData.PanelBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MineData.PanelBean item) {
        ((FaceBookImageView)helper.getView(R.id.img_icon)).loadUrl(item.getIcon());
        helper.setText(R.id.tv_name,item.getName());
        helper.addOnClickListener(R.id.rel_click);
    }
}
