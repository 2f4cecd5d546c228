/*
 * Binds MsgListBean rows into item_msg_list with nickname, content, time, a head image from
 * headimgurl and an unread-count badge in vnum.
 */
package com.sydario.msg.adapter;

import android.app.Activity;
import android.view.View;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.msg.entity.MsgListBean;

import java.util.List;

public class MsgListAdapter extends BaseQuickAdapter<MsgListBean, BaseViewHolder> {
    private Activity context;

    public MsgListAdapter(List<MsgListBean> data, Activity context) {
        this(R.layout.item_msg_list, data);
        this.context=context;
    }

    public MsgListAdapter(int layoutResId, List<MsgListBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, final MsgListBean item) {
        helper.setText(R.id.vname,item.getNickname())
                .setText(R.id.vcontent,item.getContent())
                .setText(R.id.vtime,item.getCreated_at());
        //小于等于0，图标不显示，大于0直接显示
        if(Integer.valueOf(item.getUnred_num())>0){
            // Reached only when getUnred_num parses to more than 0; for example, "3" shows the
            // badge with the text "3". "0" or "-1" take the else branch, and non-numeric text
            // makes Integer.valueOf throw NumberFormatException.
            helper.setText(R.id.vnum,item.getUnred_num());
            helper.getView(R.id.vnum).setVisibility(View.VISIBLE);
        }else {
            helper.getView(R.id.vnum).setVisibility(View.GONE);
        }

        FaceBookImageView imgHead=helper.getView(R.id.vhead);
        imgHead.loadUrl(item.getHeadimgurl());
    }

    /**
     * Returning the position gives each row its own view type, so holders are not shared between
     * positions.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }
}
