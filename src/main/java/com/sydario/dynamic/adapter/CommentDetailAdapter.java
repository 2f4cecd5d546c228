/*
 * Binds the reply rows of a comment-detail list. Each row shows avatar, name, time, like count and
 * content with emotion codes turned into spans. When a reply target is named, the text is prefixed
 * with that name, which is highlighted. The like icon and its tint are chosen from the is_do_like
 * flag, and the like area and avatar report taps.
 */
package com.sydario.dynamic.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.dynamic.entity.CommentDetailBean;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.ralvedex.ibrarybasic.HighLightKeyWordUtil;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.List;

public class CommentDetailAdapter extends BaseQuickAdapter<CommentDetailBean.ChildrenBean, BaseViewHolder> {
    /**
     * Only the first constructor sets this. The second leaves it null, and convert passes it to
     * SpanStringUtils and ThemeUtils.
     */
    private Context context;

    public CommentDetailAdapter(Context context, @Nullable List<CommentDetailBean.ChildrenBean> data) {
        this(R.layout.item_comment_detail, data);
        this.context = context;
    }

    public CommentDetailAdapter(int layoutResId, @Nullable List<CommentDetailBean.ChildrenBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentDetailBean.ChildrenBean item) {
        FaceBookImageView faceBookImageView = helper.getView(R.id.img_avatar);
        faceBookImageView.loadUrl(item.getAuthor_img());
        helper.setText(R.id.tv_name, item.getAuthor_nickname());
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_num, item.getLike_num());
        TextView textView = helper.getView(R.id.tv_content);
        // An empty reply author means plain content, so the getter must not return null. Otherwise
        // the text becomes "回复" + author + ":" + content before emotion conversion, and the
        // author's name is coloured #5C88B0. For example, author "A" and content "hi" give
        // "回复A:hi" with "A" highlighted.
        if (item.getReply_author().equals("")) {
            textView.setText(SpanStringUtils.convertEmotionString(context, textView, item.getContent()));
        } else {
            String user = "回复" + item.getReply_author() + ":" + item.getContent();
            SpannableString string = SpanStringUtils.convertEmotionString(context, textView, user);
            textView.setText(HighLightKeyWordUtil.getHighLightKeyWord(Color.parseColor("#5C88B0"), string, item.getReply_author()));
        }

        ImageView imageView = helper.getView(R.id.img_dz);
        // Only the exact string "0" gives the grey icon tinted #666666. Any other value, including
        // an empty one, gives the blue icon in the theme colour.
        if (item.getIs_do_like().equals("0")) {
            imageView.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context, imageView, "#666666");
        } else {
            imageView.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, imageView);
        }
        // These ids are registered with BaseQuickAdapter, so taps reach the adapter's item-child
        // click listener rather than the row click.
        helper.addOnClickListener(R.id.lz);
        helper.addOnClickListener(R.id.img_avatar);
    }
}
