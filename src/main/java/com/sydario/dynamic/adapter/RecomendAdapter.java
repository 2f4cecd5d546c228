/*
 * Binds each recommended material to an item_recommend row. The row shows the cover, a video mark
 * when is_video is "1", the title run through SpanStringUtils, the like count, and a like icon
 * whose image and tint follow is_do_like. Clicks on the lz area go to the adapter's item-child
 * click listener and are handled by the screen.
 */
package com.sydario.dynamic.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dralevan.libres.FaceBookImageView;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.sydario.R;
import com.sydario.dynamic.entity.RecomendBean;

import java.util.List;

/**
 * The recommended materials under a material's detail: cover, title and like; the like area raises
 * a child click.
 */
public class RecomendAdapter extends BaseQuickAdapter<RecomendBean, BaseViewHolder> {
    private Context context;

    public RecomendAdapter(Context context, @Nullable List<RecomendBean> data) {
        super(R.layout.item_recommend, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecomendBean item) {
        // The cover is center-cropped. The remaining arguments are passed as they stand.
        helper.<FaceBookImageView>getView(R.id.fbimg).loadScaleTypeRound(item.getThumb().getCover(), ScalingUtils.ScaleType.CENTER_CROP, -1, 5);
        helper.getView(R.id.imgvideo).setVisibility(item.getThumb().getIs_video().equals("1") ? View.VISIBLE : View.GONE);
        TextView title = helper.getView(R.id.ct);
        title.setText(SpanStringUtils.convertEmotionString(context, title, item.getTitle()));
        helper.setText(R.id.cz, item.getLike_num());
        ImageView like = helper.getView(R.id.icz);
        // Rows are recycled, so both branches set the icon and its tint. Otherwise a reused row
        // would keep the previous item's like state.
        if (item.getIs_do_like().equals("1")) {
            like.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, like);
        } else {
            like.setImageResource(R.mipmap.ic_dz);
            // An unliked icon is tinted the fixed grey #999999 instead of the theme color.
            ThemeUtils.setThemeColor(context, like, "#999999");
        }
        // Registers lz for child clicks, so a tap on the like area reaches the adapter's
        // item-child listener rather than the row's click.
        helper.addOnClickListener(R.id.lz);
    }
}
