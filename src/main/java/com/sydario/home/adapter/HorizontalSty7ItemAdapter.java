/*
 * Binds each dataset item, through BaseQuickAdapter and a fixed layout, into a product cell with
 * an image, a title, a current price and a struck-through second price. convert runs once for each
 * bound item.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class HorizontalSty7ItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalSty7ItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        // Passes the fixed layout to the layout-taking constructor, then keeps the context.
        this(R.layout.plugins_item_2533, data);
        this.context = context;
    }

    HorizontalSty7ItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView fbiv = helper.getView(R.id.fbiv);
        fbiv.loadUrlPlaceholder(item.getPath());
        helper.setText(R.id.tvt, item.getTitle());
        // Both prices get the same currency sign, so a preprice of 59 shows as ¥59.
        helper.setText(R.id.tvp, "¥" + item.getPreprice());
        TextView tv = helper.getView(R.id.tvc);
        // Strike-through is added to tvc's paint flags.
        tv.getPaint().setFlags(tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The struck-through view shows cprice, for example ¥99.
        tv.setText("¥" + item.getCprice());
    }
}
