/*
 * Binds rows listing replies made to the current user. Each row shows the replier's avatar, name
 * and time, then two emotion-converted lines. The reply is prefixed with "回复我：" and the user's own
 * comment with "我的评论：". Only the avatar reports taps.
 */
package com.sydario.dynamic.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.dynamic.entity.MyCommentBean;
import com.elravio.emotionlib.util.SpanStringUtils;

import java.util.List;

public class MyCommentAdapter extends BaseQuickAdapter<MyCommentBean, BaseViewHolder> {
    /**
     * Set only by the first constructor. With the second it stays null and is still passed to
     * SpanStringUtils.
     */
    private Context context;

    public MyCommentAdapter(Context context, @Nullable List<MyCommentBean> data) {
        this(R.layout.item_comment_my, data);
        this.context = context;
    }

    public MyCommentAdapter(int layoutResId, @Nullable List<MyCommentBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCommentBean item) {
        FaceBookImageView faceBookImageView = helper.getView(R.id.img_avatar);
        faceBookImageView.loadUrl(item.getImg());
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_time, item.getCreate_time());
        TextView textView = helper.getView(R.id.tv_content);
        // The prefix is joined before emotion conversion, so spans are built over the full
        // displayed text.
        String user = "回复我：" + item.getContent();
        textView.setText(SpanStringUtils.convertEmotionString(context, textView, user));
        TextView textView1 = helper.getView(R.id.tv_my_comment);
        String user2 = "我的评论：" + item.getMy_comment();
        textView1.setText(SpanStringUtils.convertEmotionString(context, textView1, user2));
        // Only avatar taps are registered; the rest of the row goes through the ordinary item
        // click.
        helper.addOnClickListener(R.id.img_avatar);
    }
}
