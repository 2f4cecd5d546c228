/*
 * Binds each dataset entry into one list row: subtitle, title, an optional tag, an image from the
 * entry's path, and a background chosen by the row's place in the list. Every branch sets its view
 * either way, so a recycled row never keeps the previous entry's tag or background.
 */
package com.sydario.home.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.ModelBean;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.List;

public class HpItemAdapter extends BaseQuickAdapter<ModelBean.DatasetBean, BaseViewHolder> {

    private Context context;
    public HpItemAdapter(Context context ,List<ModelBean.DatasetBean> datas) {
        // The public constructor fixes the row layout, while the package-private one lets a caller
        // pass another layout id.
        this(R.layout.plugins_hp_item, datas);
        this.context = context;
    }

    HpItemAdapter(int layoutId, List<ModelBean.DatasetBean> datas) {
        super(layoutId, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ModelBean.DatasetBean item) {
        // A null subtitle clears the subtitle view.
        if (item.getSubtitle() != null) {
            helper.setText(R.id.tv_tl2,item.getSubtitle());
        } else {
            helper.setText(R.id.tv_tl2, "");
        }
        helper.setText(R.id.tv_tl1,item.getTitle());
        TextView tv_tag = helper.getView(R.id.tv_tag);
        // Only the first tag is shown. A null or empty tag list sets the view to GONE, so it takes
        // no space.
        if (item.getTag() != null && item.getTag().size() > 0) {
            tv_tag.setVisibility(View.VISIBLE);
            tv_tag.setText(item.getTag().get(0));
        } else {
            tv_tag.setVisibility(View.GONE);
        }
        FaceBookImageView cardImg = helper.getView(R.id.immg);
        cardImg.loadUrlPlaceholder(item.getPath());
        RelativeLayout relativeLayout =helper.getView(R.id.relbg);

        try {
            // Layout position counts every row in the RecyclerView, so any header rows added to
            // this adapter shift which entry gets which background.
            int pos = helper.getLayoutPosition();
            // Positions 0 to 3 each get their own rounded background. Other positions get no
            // background.
            switch (pos) {
                case 0:
                    relativeLayout.setBackgroundResource(R.drawable.shape_corners_f8f9fd_4dp);
                    break;
                case 1:
                    relativeLayout.setBackgroundResource(R.drawable.shape_corners_f5f9fc_4dp);
                    break;
                case 2:
                    relativeLayout.setBackgroundResource(R.drawable.shape_corners_f7f6f9_4dp);
                    break;
                case 3:
                    relativeLayout.setBackgroundResource(R.drawable.shape_corners_f1f7fc_4dp);
                    break;
                default:
                    // Resource 0 clears any background that a recycled row still carries.
                    relativeLayout.setBackgroundResource(0);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure is printed and reported to Bugly, and the row keeps the text and image
            // already set.
            CrashReport.postCatchedException(e);
        }
    }
}
