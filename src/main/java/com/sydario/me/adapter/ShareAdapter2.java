/*
 * Lays out ShareBean2 posts in item_layout_my_share2. Each row has an image grid, a date column, a
 * title trimmed according to whether there are images, and the comment and like counts. The
 * isGoneYear and isGoneDate flags hide the year and date. A post dated on the device's current day
 * shows 今天 in place of the month and day.
 */
package com.sydario.me.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.dralevan.libres.ninegrid.FourGridView;
import com.dralevan.libres.ninegrid.ImageInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.NineGridViewClickAdapter;
import com.sydario.R;
import com.sydario.me.entity.ShareBean2;
import com.sydario.util.CommonUtils;
import com.ralvedex.ibrarybasic.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareAdapter2 extends BaseQuickAdapter<ShareBean2, BaseViewHolder> {
    Activity context;
    public ShareAdapter2(Activity context, List<ShareBean2> data) {
        this( R.layout.item_layout_my_share2,data);
        this.context=context;
    }

    public ShareAdapter2(int layoutResId, List<ShareBean2> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShareBean2 item) {
        List<ImageInfo> list=new ArrayList<>();
        for (ShareBean2.ImagesBean p:item.getImages()){
            ImageInfo info=new ImageInfo();
            info.setBigImageUrl(p.getUrl());
            list.add(info);
        }
        // A new grid adapter is built on every bind. It wraps one ImageInfo per image, with only
        // the big-image URL set.
        NineGridViewClickAdapter adapter=new NineGridViewClickAdapter(context,list);
        ((FourGridView)helper.getView(R.id.four_gd)).setAdapter(adapter);
        TextView year=helper.getView(R.id.tv_year);
        year.setText(item.getYear()+"年");
        TextView month=helper.getView(R.id.month);
        month.setText(item.getMonth()+"月");
        TextView day=helper.getView(R.id.day);
        day.setText(item.getDay());
        TextView tt=helper.getView(R.id.tt);
        tt.setText(item.getDay());
        // Posts with images get a limit of 29 for subString, and posts without images get 41.
        if (item.getImages().size()>0){
            tt.setText(CommonUtils.subString( item.getTitle(),29));
        }else{
            tt.setText(CommonUtils.subString( item.getTitle(),41));
        }
        TextView num=helper.getView(R.id.num);
        num.setText("评论 "+item.getComment_num()+" · 点赞 "+item.getLike_num());
        if (item.isGoneYear()){
            year.setVisibility(View.GONE);
        }else{
            year.setVisibility(View.VISIBLE);
        }
        if (item.isGoneDate()){
            // INVISIBLE keeps the space that month and day take up, unlike the GONE used for the
            // year.
            month.setVisibility(View.INVISIBLE);
            day.setVisibility(View.INVISIBLE);
        }else{
            month.setVisibility(View.VISIBLE);
            day.setVisibility(View.VISIBLE);
        }
        if (item.getYear().equals(TimeUtils.getSysYear()+"")){
            // The month is matched zero-padded, so system month 3 must equal "03". The day is
            // matched as plain number text, so day 7 must equal "7". The return below skips the
            // reset code that follows.
            if (item.getMonth().equals(TimeUtils.getSysMonth()<10?"0"+TimeUtils.getSysMonth():TimeUtils.getSysMonth()+"")){
                if (item.getDay().equals(TimeUtils.getSysDay()+"")){
                    //今天
                    month.setVisibility(View.GONE);
                    day.setText("今天");
                    return;
                }
            }
        }
        // Reached only when the post is not today. A reused holder may still have month GONE and
        // 今天 from an earlier bind, so both are restored here.
        if (!item.isGoneDate()){
            month.setVisibility(View.VISIBLE);
        }
        day.setText(item.getDay());
    }
}
