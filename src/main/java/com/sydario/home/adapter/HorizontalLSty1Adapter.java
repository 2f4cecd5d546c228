/*
 * Fills a fixed horizontal product layout through BaseQuickAdapter. The library inflates that
 * layout and calls convert once for each bound item. Each item shows a struck-through original
 * price, an image scaled to fit inside its view, and the discount price.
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

public class HorizontalLSty1Adapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {
    private Context context;

    public HorizontalLSty1Adapter(Context context, List<ModelBean.DatasetBean> data) {
        // Passes the fixed layout to the layout-taking constructor, then keeps the context.
        this(R.layout.plugins_rv_horizontal_item1, data);
        this.context = context;
    }

    HorizontalLSty1Adapter(int layoutResId, List<ModelBean.DatasetBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        TextView tv_original_price = helper.getView(R.id.tv_original_price);
        // OR-ing the strike-through bit keeps the paint's other flags. Repeating it on a recycled
        // view changes nothing, because the bit is already set.
        tv_original_price.getPaint().setFlags(tv_original_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        tv_original_price.setText("¥" + item.getCprice());
        FaceBookImageView faceBookImageView = helper.getView(R.id.img_commodity);
        // FIT_CENTER keeps the whole image visible inside the view instead of cropping it.
        faceBookImageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        faceBookImageView.loadUrl(item.getPath());
        // The discount price is set as given, with no currency sign, unlike the original price.
        helper.setText(R.id.tv_discount_price, item.getPreprice());
    }
}
