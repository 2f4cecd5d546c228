/*
 * Binds RecomFriendsBean items to hon_item_1 rows. Each row shows an avatar, the nickname and tip
 * text, theme-colored views, a switch between the wgz and yg views driven by is_mutual, and a sex
 * icon. Taps on wgz and yg are registered as child clicks, so the owning screen handles them
 * through the adapter's child-click listener.
 */
package com.sydario.me.adapter;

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

public class HonListAdapter extends BaseQuickAdapter<RecomFriendsBean, BaseViewHolder> {
    private Context context;
    public HonListAdapter(Context context, List<RecomFriendsBean> data) {
        this(R.layout.hon_item_1,data);
        this.context=context;
    }

    HonListAdapter(int layoutResId, List<RecomFriendsBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecomFriendsBean item) {
        helper.addOnClickListener(R.id.yg);
        helper.addOnClickListener(R.id.wgz);
        ThemeUtils.setThemeColor(context,(ImageView)helper.getView(R.id.adi));
        ThemeUtils.setThemeColorWithStroke(context,(LinearLayout)helper.getView(R.id.wgz),ThemeUtils.getThemeColor(context),100);
        ThemeUtils.setThemeColor(context,(TextView)helper.getView(2131297450));
        ((FaceBookImageView)helper.getView(R.id.slo)).loadUrl(item.getHeadimgurl());
        helper.setText(R.id.sjg, item.getNickname()).setText(R.id.sda, item.getTip());
        // An is_mutual of "1" shows yg and hides wgz. Any other value, such as "0", does the
        // reverse. Both branches set both views because holders are reused. getIs_mutual() and
        // getSex() must not return null, since equals is called on their results.
        if (item.getIs_mutual().equals("1")){
            helper.getView(R.id.wgz).setVisibility(View.GONE);
            helper.getView(R.id.yg).setVisibility(View.VISIBLE);
        }else{
            helper.getView(R.id.wgz).setVisibility(View.VISIBLE);
            helper.getView(R.id.yg).setVisibility(View.GONE);
        }
        ImageView s=helper.getView(R.id.seecx);
        // Only "男" and "女" set an image. For any other value, seecx is cleared.
        if (item.getSex().equals("男")){
            s.setImageResource(R.mipmap.ic_man_img);
        }else if (item.getSex().equals("女")){
            s.setImageResource(R.mipmap.ic_woman_img);
        }else{
            s.setImageDrawable(null);
        }
    }
}
