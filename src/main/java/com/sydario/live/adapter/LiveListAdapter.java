/*
 * Binds each LiveListEntity to one row of item_live_list for BaseQuickAdapter, which calls convert
 * once per visible row. convert sets a rank badge, then hands status to handleStatus so only one
 * of the prepare, live or history views shows. It then fills the cover and first goods image, host
 * avatar, name, room id, likes, viewer counts, pay marker and title. The context is used for Glide
 * loads, so it must outlive the list.
 */
package com.sydario.live.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.sydario.R;
import com.sydario.base.NumberUtils;
import com.sydario.live.entity.LiveListEntity;
import com.sydario.view.FrescoView;

import java.util.List;

public class LiveListAdapter extends BaseQuickAdapter<LiveListEntity, BaseViewHolder> {
    private int mType;
    private Context context;

    /**
     * Public entry point; the row layout is fixed here, and the private constructor only forwards
     * layout and data to the base adapter.
     */
    public LiveListAdapter(Context context, List<LiveListEntity> data, int type) {
        this(R.layout.item_live_list, data);
        this.context = context;
        mType = type;
    }

    private LiveListAdapter(int layoutResId, List<LiveListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final LiveListEntity item) {

        ImageView imgTop = helper.getView(R.id.imgTop);
        FrameLayout framTopElse = helper.getView(R.id.framTopElse);
        TextView tvTop = helper.getView(R.id.tvTop);
        FrescoView ivCover = helper.getView(R.id.iv_cover_live_list_item);
        FrescoView iv_live = helper.getView(R.id.imgGood);
        ImageView avatar = helper.getView(R.id.avatar);
        ImageView lab_gif = helper.getView(R.id.lab_gif);
        ImageView live_gif = helper.getView(R.id.live_gif);
        ImageView im_more = helper.getView(R.id.im_more);

        TextView tvName = helper.getView(R.id.tv_name_live_list_item);
        TextView tvId = helper.getView(R.id.tvId);
        TextView tvZanNum = helper.getView(R.id.tv_zan_num);

        TextView tvPersonNumber = helper.getView(R.id.tv_person_number_live_list_item);
        TextView tvPersonNumberHistory = helper.getView(R.id.tv_person_number_history);
        LinearLayout linPay = helper.getView(R.id.linPay);
        TextView title = helper.getView(R.id.title);

        // Ranks 1-3 use a medal image, ranks 4-10 show the number
        if (!TextUtils.isEmpty(item.getTop()) && Integer.parseInt(item.getTop()) < 11) {


            // Top is parsed with Integer.parseInt, so a non-numeric value throws
            // NumberFormatException. Example: "2" shows the second medal and hides the number
            // frame, while "7" shows the frame with text "7". Any parsed value below 11 other than
            // 1–3, zero included, takes the default branch.
            switch (Integer.parseInt(item.getTop())) {

                case 1:
                    imgTop.setImageResource(R.mipmap.base_ic_top1);
                    framTopElse.setVisibility(View.GONE);
                    imgTop.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    imgTop.setImageResource(R.mipmap.base_ic_top2);
                    framTopElse.setVisibility(View.GONE);
                    imgTop.setVisibility(View.VISIBLE);
                    break;
                case 3:

                    imgTop.setImageResource(R.mipmap.base_ic_top3);
                    framTopElse.setVisibility(View.GONE);
                    imgTop.setVisibility(View.VISIBLE);
                    break;
                default:
                    framTopElse.setVisibility(View.VISIBLE);
                    tvTop.setText(item.getTop());
                    imgTop.setVisibility(View.GONE);
                    break;

            }

        } else {
            // Both badge views are hidden explicitly because rows are recycled and would otherwise
            // keep the previous item's badge.
            imgTop.setVisibility(View.GONE);
            framTopElse.setVisibility(View.GONE);
        }


        RelativeLayout rel_live = helper.getView(R.id.rel_live);
        TextView tv_prepare = helper.getView(R.id.tv_prepare);
        RelativeLayout rel_history = helper.getView(R.id.rel_history);

        handleStatus(item.getStatus(), rel_live, tv_prepare, rel_history);


        ivCover.setImageURI(Uri.parse(item.getCover()));
        // The first goods image loads with rounded corners (3, 3). An empty list clears the view
        // so a recycled row does not keep an old image.
        if (!item.getGoods_list().isEmpty()) {
            iv_live.loadRound(item.getGoods_list().get(0).getImgUrl(), ScalingUtils.ScaleType.CENTER_CROP, 3, 3);

        } else {
            iv_live.setImageURI((Uri) null);
        }
        // Both GIF markers load the same mipmap resource on every bind.
        Glide.with(context).load(R.mipmap.icon_lab_gif).into(lab_gif);

        Glide.with(context).load(R.mipmap.icon_lab_gif).into(live_gif);

        Glide.with(context).load(item.getUser().getActor_headimgurl()).into(avatar);
        tvName.setText(item.getUser().getActor_nickname());
        tvId.setText(item.getRoom_id());
        // like_num is parsed to an int before NumberUtils.toNumber formats it, so a non-numeric
        // string throws here.
        tvZanNum.setText(NumberUtils.toNumber(Integer.parseInt(item.getLike_num())));
        // The viewer count goes into both the live and the history panel, because handleStatus
        // decides which of them is visible.
        tvPersonNumber.setText(item.getViewer_num() + "人观看");
        tvPersonNumberHistory.setText(item.getViewer_num() + "人观看");
        tvPersonNumberHistory.setText(item.getViewer_num() + "人观看");//观众数量

        // isPriv holds a visibility constant: 0 is View.VISIBLE and 8 is View.GONE. Example: an id
        // of "15" shows linPay, while "0" or an empty id hides it.
        int isPriv;
        if (!TextUtils.isEmpty(item.getCompel_buy_item_id()) && !item.getCompel_buy_item_id().equals("0")) {
            isPriv = 0;
        } else {
            isPriv = 8;

        }


        linPay.setVisibility(isPriv);

        title.setText(item.getTitle());


        // A new listener is set on every bind, so a recycled row never keeps another item's click
        // handler.
        im_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        Log.e("adapter==", "1111");
    }

    /**
     * Shows exactly one view per known status: "0" prepare, "1" live, "4" history. Any other value
     * leaves all three visibilities unchanged. A null status throws NullPointerException from the
     * string switch.
     */
    private void handleStatus(String status, RelativeLayout rel_live, TextView tv_prepare, RelativeLayout rel_history) {
        switch (status) {
            case "0":
                tv_prepare.setVisibility(View.VISIBLE);
                rel_live.setVisibility(View.GONE);
                rel_history.setVisibility(View.GONE);
                break;
            case "1":
                tv_prepare.setVisibility(View.GONE);
                rel_live.setVisibility(View.VISIBLE);
                rel_history.setVisibility(View.GONE);
                break;
            case "4":
                tv_prepare.setVisibility(View.GONE);
                rel_live.setVisibility(View.GONE);
                rel_history.setVisibility(View.VISIBLE);
                break;
        }
    }


}
