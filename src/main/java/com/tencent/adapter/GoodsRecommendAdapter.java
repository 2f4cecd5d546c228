/*
 * Binds rows of a recommended-goods list: convert fills one row from a RecommendListEntity with
 * title, price, sort value, rounded image, recommend state, sales figures, click count and stock
 * status. It also registers child view ids through helper.addOnClickListener for click handling.
 * Long presses on a row go to an optional listener set through setOnItemLongClickListener.
 */
package com.tencent.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.watchive.lib_watchive.R;
import com.tencent.base.BaseAdapter;
import com.tencent.base.BaseViewHolder;
import com.tencent.bean.RecommendListEntity;
import com.tencent.view.FrescoView;

import java.util.List;

/**
 * 在店中推荐商品列表
 */
public class GoodsRecommendAdapter extends BaseAdapter<RecommendListEntity, BaseViewHolder> {
    private Context context;
    /**
     * The same list reference that the public constructor also passes to the base class.
     */
    private List<RecommendListEntity> data;
    /**
     * May be null, so the long-press handler checks it before calling it.
     */
    private OnItemLongClickListener mListener;


    /**
     * Chains to the private constructor so that every instance uses R.layout.item_goods_recommend
     * as its row layout.
     */
    public GoodsRecommendAdapter(Context context, List<RecommendListEntity> data) {
        this(data, R.layout.item_goods_recommend);
        this.context = context;
        this.data = data;
    }

    private GoodsRecommendAdapter(List<RecommendListEntity> data, int layoutId) {
        super(data, layoutId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, RecommendListEntity item) {
        TextView
                tv_title_recommend_sales = (TextView) helper.getView(R.id.tv_title_recommend_sales),
                tv_title_recommend_over_sales = (TextView) helper.getView(R.id.tv_title_recommend_over_sales),
                tv_title_recommend_base_sales = (TextView) helper.getView(R.id.tv_title_recommend_base_sales),
                tv_click_times = (TextView) helper.getView(R.id.tv_click_times),
                tv_click_soft = (TextView) helper.getView(R.id.tv_click_soft);

        ImageView iv_sale = (ImageView) helper.getView(R.id.iv_sale);
        ImageView iv_base_sales = (ImageView) helper.getView(R.id.iv_base_sales);

        //图片
        FrescoView iv_avatar = (FrescoView) helper.getView(R.id.iv_avatar_recommend_item);
        //标题
        TextView tv_title = (TextView) helper.getView(R.id.tv_title_recommend_item);
        //价格
        TextView tv_price = (TextView) helper.getView(R.id.tv_price_recommend_item);
        //推荐
        TextView tv_recommend = (TextView) helper.getView(R.id.tv_recommend_recommend_item);
        //已推荐
        TextView tv_has_recommend = (TextView) helper.getView(R.id.tv_has_recommend_recommend_item);

        tv_title.setText(item.getTitle());
        tv_price.setText(item.getPrice());
        tv_click_soft.setText(item.getSort());
        //图片
        String title = item.getImgUrl();
        // The image is loaded only when getImgUrl is neither null nor empty.
        if (!TextUtils.isEmpty(title)) {
            iv_avatar.loadRound(item.getImgUrl(), 5);
        }
        // Compared case-insensitively, so "1" marks the item as already recommended and shows the
        // "已推荐" tag; null or any other value shows the plain "推荐" button.
        if ("1".equalsIgnoreCase(item.getIs_recommend())) {
            tv_recommend.setText("再次推荐");
            tv_has_recommend.setVisibility(View.VISIBLE);
        } else {
            tv_recommend.setText("推荐");
            tv_has_recommend.setVisibility(View.GONE);
        }
        // Only these ids are registered, so taps on other children in the row produce no
        // child-click events.
        helper.addOnClickListener(R.id.tv_recommend_recommend_item);
        helper.addOnClickListener(R.id.tvDelete);

        helper.addOnClickListener(R.id.ll_sale);
        helper.addOnClickListener(R.id.ll_over_sales);
        helper.addOnClickListener(R.id.ll_base_sales);
        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    // The position is read at press time through getAdapterPosition, not captured
                    // at bind time, so it follows later inserts and removals.
                    mListener.onItemLongClick(helper.itemView, helper.getAdapterPosition());
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // A prefix of exactly "wfx" hides both sales icons; null or any other prefix shows them.
        if ("wfx".equals(item.getPrefix())) {
            iv_sale.setVisibility(View.GONE);
            //基础销量字段
            iv_base_sales.setVisibility(View.GONE);
        } else {
            iv_sale.setVisibility(View.VISIBLE);
            //基础销量字段
            iv_base_sales.setVisibility(View.VISIBLE);
        }

        tv_title_recommend_sales.setText(item.getSale_num());
        tv_title_recommend_base_sales.setText(item.getBase_sale_num());
        // A click count of 12, for example, is shown as "商品点击:12次".
        tv_click_times.setText("商品点击:" + item.getClick_times() + "次");
        TextView tv_stock = (TextView) helper.getView(R.id.tvStock);
        FrameLayout status_layout = (FrameLayout) helper.getView(R.id.status);
        ImageView mImgStatus = (ImageView) helper.getView(R.id.imgStatus);
        // A switch on a String needs a non-null status. "0" shows the prompt to list the item, "1"
        // shows the stock count, and "2" shows the prompt to add stock. "0" and "2" use the red
        // text color and show the status overlay, while "1" uses dark text and hides the overlay.
        // Any other value leaves the stock text and the overlay unchanged.
        switch (item.getStatus()) {
            case "0":
                tv_stock.setText("请上架商品");
                tv_stock.setTextColor(Color.parseColor("#FF4B73"));
                status_layout.setVisibility(View.VISIBLE);
                break;
            case "1":
                tv_stock.setText("库存：" + item.getStock());
                tv_stock.setTextColor(Color.parseColor("#333333"));
                status_layout.setVisibility(View.GONE);
                break;
            case "2":
                tv_stock.setText("请增加库存");
                tv_stock.setTextColor(Color.parseColor("#FF4B73"));
                status_layout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        // Passing null turns long-press forwarding off.
        mListener = listener;
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }
}
