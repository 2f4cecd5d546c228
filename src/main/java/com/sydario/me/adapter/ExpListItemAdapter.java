/*
 * Binds ExpBean.BaseTaskBean items to layout_item_exp rows. Each row shows a URL icon, the title,
 * the button text and the value with a "+" prefix in the theme color, and the theme circle is set
 * on rr. The list reference kept by the public constructor lets convert hide tg on the last row
 * only.
 */
package com.sydario.me.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.me.entity.ExpBean;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.List;

public class ExpListItemAdapter extends BaseQuickAdapter<ExpBean.BaseTaskBean, BaseViewHolder> {
    private Context context;
    public ExpListItemAdapter(Context context, List<ExpBean.BaseTaskBean> data) {
        this(R.layout.layout_item_exp,data);
        this.context=context;
        this.data=data;
    }
    List<ExpBean.BaseTaskBean> data;
    ExpListItemAdapter(int layoutResId, List<ExpBean.BaseTaskBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpBean.BaseTaskBean item) {
        View tg=helper.getView(R.id.tg);
        // With five items, only position 4 sets tg to GONE. Every other position sets it back to
        // VISIBLE, since a reused holder may still have it hidden from an earlier bind.
        if (helper.getLayoutPosition()==data.size()-1){
            tg.setVisibility(View.GONE);
        }else{
            tg.setVisibility(View.VISIBLE);
        }
        ((FaceBookImageView)helper.getView(R.id.si)).loadUrl(item.getIcon(), ScalingUtils.ScaleType.FIT_XY, 0, 0);
        helper.setText(R.id.os, item.getTitle());
        TextView tv=helper.getView(R.id.rqd);
        tv.setText("+"+item.getValue());
        tv.setTextColor(ThemeUtils.getThemeColor(context));
        helper.setText(R.id.kk, item.getButton());
        ThemeUtils.setThemeColorWithcCircle(context,helper.getView(R.id.rr));
    }
}
