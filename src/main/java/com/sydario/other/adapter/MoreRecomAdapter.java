/*
 * Binds RecomFriendsBean rows into the same item layout as FSAdapter, but always shows the lingz
 * button and hides linygz, and puts the bean's tip text where the counts would be.
 */
package com.sydario.other.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.other.entity.RecomFriendsBean;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.List;

public class MoreRecomAdapter extends BaseQuickAdapter<RecomFriendsBean, BaseViewHolder> {
    /**
     * Assigned only in the public constructor; convert uses it for theming.
     */
    private Context context;

    public MoreRecomAdapter(Context context, List<RecomFriendsBean> list) {
        this(R.layout.item_gz_interest, list);
        this.context = context;
    }

    MoreRecomAdapter(int layoutResId, List<RecomFriendsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecomFriendsBean item) {
        LinearLayout lingz = helper.getView(R.id.lingz);
        ThemeUtils.setThemeColorWithStroke(context, lingz, ThemeUtils.getThemeColor(context), 100);
        TextView igz = helper.getView(R.id.igz);
        ThemeUtils.setThemeColor(context, igz);
        ImageView adi = helper.getView(R.id.adi);
        ThemeUtils.setThemeColor(context, adi);
        FaceBookImageView fib = helper.getView(R.id.fib);
        fib.loadUrl(item.getHeadimgurl());
        helper.setText(R.id.igh, "+" + item.getNickname());
        helper.setText(R.id.ttnum, item.getTip());
        // Visibility is set on every bind because recycled rows may carry state from an earlier
        // item.
        helper.getView(R.id.linygz).setVisibility(View.GONE);
        helper.getView(R.id.lingz).setVisibility(View.VISIBLE);
        ImageView sex = helper.getView(R.id.sex);
        if (item.getSex().equals("男")) {
            sex.setVisibility(View.VISIBLE);
            sex.setImageResource(R.mipmap.ic_man_img);
        } else if (item.getSex().equals("女")) {
            sex.setVisibility(View.VISIBLE);
            sex.setImageResource(R.mipmap.ic_woman_img);
        } else {
            // Unknown sex values hide the icon view rather than clearing it, and the branches
            // above make it visible again.
            sex.setVisibility(View.GONE);
        }
        // Only lingz is registered for child clicks, since linygz is never shown here.
        helper.addOnClickListener(R.id.lingz);
    }
}
