/*
 * Binds each FSBean into the shared item_gz_interest row: avatar, "+"-prefixed nickname, fans and
 * material counts, a sex icon, and one of two buttons chosen by the mutual flag.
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
import com.sydario.other.entity.FSBean;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.List;

public class FSAdapter extends BaseQuickAdapter<FSBean, BaseViewHolder> {
    /**
     * Set only by the public constructor; convert needs it for theming and string resources, so
     * using the package-private constructor alone leaves it null.
     */
    private Context context;

    public FSAdapter(Context context, List<FSBean> list) {
        this(R.layout.item_gz_interest, list);
        this.context = context;
    }

    FSAdapter(int layoutResId, List<FSBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FSBean item) {
        LinearLayout lingz = helper.getView(R.id.lingz);
        ThemeUtils.setThemeColorWithStroke(context, lingz, ThemeUtils.getThemeColor(context), 100);
        TextView igz = helper.getView(R.id.igz);
        ThemeUtils.setThemeColor(context, igz);
        ImageView adi = helper.getView(R.id.adi);
        ThemeUtils.setThemeColor(context, adi);
        FaceBookImageView fib = helper.getView(R.id.fib);
        fib.loadUrl(item.getHeadimgurl());
        helper.setText(R.id.igh, "+" + item.getNickname());
        helper.setText(R.id.ttnum, context.getString(R.string.str_follower) + "：" + item.getFans_num() + "丨" + context.getString(R.string.str_dynamic) + "：" + item.getMaterial_num());
        // is_mutual "1" shows linygz and hides lingz; any other value shows lingz instead, so
        // exactly one of the two is visible per row.
        if (item.getIs_mutual().equals("1")) {
            helper.getView(R.id.linygz).setVisibility(View.VISIBLE);
            helper.getView(R.id.lingz).setVisibility(View.GONE);
        } else {
            helper.getView(R.id.linygz).setVisibility(View.GONE);
            helper.getView(R.id.lingz).setVisibility(View.VISIBLE);
        }
        ImageView sex = helper.getView(R.id.sex);
        // A sex value other than "男" or "女" clears the icon.
        if (item.getSex().equals("男")) {
            sex.setImageResource(R.mipmap.ic_man_img);
        } else if (item.getSex().equals("女")) {
            sex.setImageResource(R.mipmap.ic_woman_img);
        } else {
            sex.setImageDrawable(null);
        }
        // Both buttons are registered for child clicks, so the host's child-click listener tells
        // them apart by view id.
        helper.addOnClickListener(R.id.lingz);
        helper.addOnClickListener(R.id.linygz);
    }
}
