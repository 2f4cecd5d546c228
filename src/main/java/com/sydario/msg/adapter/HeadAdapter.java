/*
 * Binds MsgCenterBean.MessageBean entries into item_msg_head: menu title, title and time text, an
 * icon loaded from its URL, and the redr view, shown only when is_view is exactly "0".
 */
package com.sydario.msg.adapter;

import android.view.View;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.msg.entity.MsgCenterBean;

import java.util.List;

public class HeadAdapter extends BaseQuickAdapter<MsgCenterBean.MessageBean, BaseViewHolder> {
    public HeadAdapter(List<MsgCenterBean.MessageBean> data) {
        this(R.layout.item_msg_head, data);
    }
    public HeadAdapter(int layoutResId, List<MsgCenterBean.MessageBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, MsgCenterBean.MessageBean item) {
        helper.setText(R.id.tub,item.getMenu_title())
                .setText(R.id.tib,item.getTitle())
                .setText(R.id.tme,item.getTime());
        // equals is called on getIs_view(), so that value must not be null; any value other than
        // "0" hides redr.
        if(item.getIs_view().equals("0")){
            helper.getView(R.id.redr).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.redr).setVisibility(View.GONE);
        }
        FaceBookImageView view=helper.getView(R.id.iog);
        view.loadUrl( item.getIcon());
    }
}
