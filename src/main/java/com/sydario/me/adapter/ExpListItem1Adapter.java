/*
 * Binds ExpBean.DailyTaskBean items to layout_item_exp rows. Each row shows an icon loaded from a
 * URL, the title, the button text and the value with a "+" prefix in the theme color, and the tg
 * view is hidden on the last row. The adapter keeps its own reference to the list so convert can
 * tell which row is last.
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

public class ExpListItem1Adapter  extends BaseQuickAdapter<ExpBean.DailyTaskBean, BaseViewHolder> {
    private Context context;
    public ExpListItem1Adapter(Context context, List<ExpBean.DailyTaskBean> data) {
        this(R.layout.layout_item_exp,data);
        this.context=context;
        this.data=data;
    }
    List<ExpBean.DailyTaskBean> data;
    ExpListItem1Adapter(int layoutResId, List<ExpBean.DailyTaskBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExpBean.DailyTaskBean item) {
        View tg=helper.getView(R.id.tg);
        // The bound position is checked against the list's last index, so with three items only
        // position 2 hides tg. The else branch shows tg again because row holders are reused.
        if (helper.getLayoutPosition()==data.size()-1){
            tg.setVisibility(View.GONE);
        }else{
            tg.setVisibility(View.VISIBLE);
        }
        ((FaceBookImageView)helper.getView(R.id.si)).loadUrl(item.getIcon(), ScalingUtils.ScaleType.FIT_XY,0, 0);
        helper.setText(R.id.os, item.getTitle()).setText(R.id.kk, item.getButton());
        TextView tv=helper.getView(R.id.rqd);
        tv.setText("+"+item.getValue());
        tv.setTextColor(ThemeUtils.getThemeColor(context));
        ThemeUtils.setThemeColorWithcCircle(context,helper.getView(R.id.rr));
    }
}
