/*
 * Binds each SubordinateBean to a layout_item_subor row. The avatar is loaded with a placeholder,
 * and the nickname, mobile, ID and time are set, the last three each after a fixed label.
 */
package com.sydario.me.adapter;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.me.entity.SubordinateBean;

import java.util.List;

/*下线列表*/
public class SubordinateAdapter extends BaseQuickAdapter<SubordinateBean, BaseViewHolder> {
    public SubordinateAdapter(List<SubordinateBean> data) {
        this(R.layout.layout_item_subor, data);
    }

    public SubordinateAdapter(int layoutResId, List<SubordinateBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubordinateBean item) {
        ((FaceBookImageView) helper.getView(R.id.fiim)).loadUrlPlaceholder(item.getHeadimgurl());
        // Java string concatenation turns a null getter result into the text "null", so the row
        // shows "ID：null" rather than failing.
        helper.setText(R.id.tname, item.getNickname())
                .setText(R.id.tvmob, "手机号：" + item.getMobile())
                .setText(R.id.tid, "ID：" + item.getWx_user_id())
                .setText(R.id.ttime, "时间：" + item.getReferrer_time())
        ;
    }
}
