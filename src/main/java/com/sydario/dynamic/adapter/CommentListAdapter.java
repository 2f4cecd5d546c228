/*
 * Binds top-level comment rows: avatar, name, time, like count and content with emotion spans. A
 * reply-count label is shown only when it has text. The like icon is picked from is_do_like, and
 * three child views report taps.
 */
package com.sydario.dynamic.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.dynamic.entity.CommentBean;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.List;

public class CommentListAdapter extends BaseQuickAdapter<CommentBean, BaseViewHolder> {
    /**
     * Only the three-argument constructor sets this. The caller supplies the layout, unlike
     * CommentDetailAdapter, which fixes its own.
     */
    private Context context;

    public CommentListAdapter(int layoutResId, @Nullable List<CommentBean> data, Context context) {
        this(layoutResId, data);
        this.context = context;
    }

    public CommentListAdapter(int layoutResId, @Nullable List<CommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        FaceBookImageView faceBookImageView = helper.getView(R.id.img_avatar);
        faceBookImageView.loadUrl(item.getAuthor_img());
        helper.setText(R.id.tv_name, item.getAuthor_nickname());
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_num, item.getLike_num());
        TextView textView = helper.getView(R.id.tv_content);
        textView.setText(SpanStringUtils.convertEmotionString(context, textView, item.getContent()));
        TextView textView1 = helper.getView(R.id.tv_more_reply);
        textView1.setText(item.getReply_num());
        // The reply count is shown exactly as it arrives, and an empty string hides the label.
        // getReply_num must not return null, because length() is called on it.
        textView1.setVisibility(item.getReply_num().length() == 0 ? View.GONE : View.VISIBLE);
        ImageView imageView = helper.getView(R.id.img_dz);
        // Only "0" means not liked and gets the grey #666666 tint. Every other value shows the
        // blue icon in the theme colour.
        if (item.getIs_do_like().equals("0")) {
            imageView.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context, imageView, "#666666");
        } else {
            imageView.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, imageView);
        }
        // The more-replies label reports taps even when hidden, but a view with GONE visibility
        // cannot be tapped.
        helper.addOnClickListener(R.id.lz);
        helper.addOnClickListener(R.id.tv_more_reply);
        helper.addOnClickListener(R.id.img_avatar);
    }
}
