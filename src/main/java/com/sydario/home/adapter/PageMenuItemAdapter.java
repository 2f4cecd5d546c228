/*
 * Binds each product entry of a ModelBean dataset into a menu cell through BaseQuickAdapter. Each
 * cell shows an image scaled to fit, the title, getPreprice shown plainly and getCprice struck
 * through, with both prices prefixed by ¥.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;

import java.util.List;

public class PageMenuItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;

    public PageMenuItemAdapter(Context context, List<ModelBean.DatasetBean> data) {
        // The public constructor fixes the layout to plugins_item_pagemenu and delegates to the
        // layout-id constructor.
        this(R.layout.plugins_item_pagemenu, data);
        this.context = context;
    }

    PageMenuItemAdapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        FaceBookImageView pic = helper.getView(R.id.fnnnb);
        // FIT_CENTER keeps the whole picture visible inside the cell.
        pic.loadUrl(item.getPath(), ScalingUtils.ScaleType.FIT_CENTER, 0, 0);
        helper.setText(R.id.tvtt, item.getTitle());
        // The price is built by string concatenation, so a null preprice prints as "¥null".
        helper.setText(R.id.tvppr, "¥" + item.getPreprice());
        TextView preprice = helper.getView(R.id.tvcc);
        // The strike-through flag is added to the existing paint flags rather than replacing them.
        // It runs on every bind because holders are recycled.
        preprice.setPaintFlags(preprice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        preprice.setText("¥" + item.getCprice());


    }
}
