/*
 * Binds each chat message to one of two row layouts depending on which side it belongs to, and
 * offers insert helpers that also scroll the list. A MultiTypeDelegate picks the view type from
 * the bean's location, and convert fills avatar, time and emoji-rendered text, registering avatar
 * clicks and text long-presses for the activity's child listeners. setLayoutManager must be called
 * for addToStart and addToEnd to scroll; without it they only insert.
 */
package com.sydario.msg;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ProgressBar;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.copytv.IMCopyTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.sydario.R;
import com.sydario.msg.entity.MsgDetailBean;
import com.elravio.emotionlib.util.SpanStringUtils;

import java.util.List;

public class MsgDetailAdapter extends BaseQuickAdapter<MsgDetailBean, BaseViewHolder> {
    private final int TYPE_receive_txt = 0;//接收文字
    private final int TYPE_send_txt = 1;//文字消息
    private final int TYPE_send_img = 2;//图文消息
    private final int TYPE_receive_img = 3;//图文消息

    private Context context;
    /**
     * Reached only through the public constructor, which adds the context and the view-type setup.
     */
    private MsgDetailAdapter(List<MsgDetailBean> data) {
        super(data);
    }

    /**
     * Null until setLayoutManager is called; the insert methods skip scrolling while it is null.
     */
    private LinearLayoutManager mLayoutManager;
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    public MsgDetailAdapter(List<MsgDetailBean> data, Context context) {
        this(data);
        this.context = context;
        setMultiTypeDelegate(new MultiTypeDelegate<MsgDetailBean>() {
            @Override
            protected int getItemType(MsgDetailBean messageBean) {
                // Only the exact value "left" gives a received row; any other value, including a
                // different letter case, gives a sent row.
                return messageBean.getLocation().equals("left")?TYPE_receive_txt:TYPE_send_txt;
            }
        });
        // Pairs type codes 0 and 1 with the received and sent layouts, whose text views use the
        // different ids tv_r_content and tv_s_content.
        this.getMultiTypeDelegate()
                .registerItemType(TYPE_receive_txt, R.layout.item_msg_text)
                .registerItemType(TYPE_send_txt, R.layout.item_msg_text_send);
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgDetailBean item) {
        switch (helper.getItemViewType()) {
            case TYPE_receive_txt:{
                FaceBookImageView imageView = helper.getView(R.id.img_head);
                imageView.loadUrl(item.getHeadimgurl());

                helper.setText(R.id.tv_time,item.getCreated_at());

                IMCopyTextView contentView = helper.getView(R.id.tv_r_content);
                // Received text is trimmed before emoji codes become spans; the sent branch uses
                // its text untrimmed.
                contentView.setText(SpanStringUtils.convertEmotionString(context, contentView, item.getContent().trim()));
                helper.addOnLongClickListener(R.id.tv_r_content);
                // These registrations feed the activity's OnItemChildClickListener, which reacts
                // to img_head.
                helper.addOnClickListener(R.id.img_head);
            }break;
            case TYPE_send_txt:{
                FaceBookImageView imageView = helper.getView(R.id.img_head);
                imageView.loadUrl(item.getHeadimgurl());

                helper.setText(R.id.tv_time,item.getCreated_at());

                ProgressBar progressBar= helper.getView(R.id.progress_send);
                // The layout's sending spinner is hidden on every bind, since rows come from
                // loaded pages or messages already returned by the server.
                progressBar.setVisibility(View.GONE);

                IMCopyTextView contentView = helper.getView(R.id.tv_s_content);
                contentView.setText(SpanStringUtils.convertEmotionString(context, contentView, item.getContent()));
                helper.addOnLongClickListener(R.id.tv_s_content);
                helper.addOnClickListener(R.id.img_head);
            }break;
            case TYPE_send_img:{
                FaceBookImageView imageView = helper.getView(R.id.img_head);
                imageView.loadUrl(item.getHeadimgurl());

                FaceBookImageView imageView2 = helper.getView(R.id.img_content_send);
                imageView2.loadUrl(item.getHeadimgurl());

                helper.addOnClickListener(R.id.img_content_send);
                helper.setText(R.id.tv_time,item.getCreated_at());
            }
            break;
            case TYPE_receive_img:{
                ((FaceBookImageView) helper.getView(R.id.img_head)).loadUrl(item.getHeadimgurl());
                ((FaceBookImageView) helper.getView(R.id.img_content_receive)).loadUrl(item.getHeadimgurl());
                helper.addOnClickListener(R.id.img_content_receive);
                helper.setText(R.id.tv_time,item.getCreated_at());
            }
            break;
        }
    }

    /**
     * Inserts at index 0 and scrolls there, the position the activity uses for freshly sent
     * messages.
     */
    public void addToStart(MsgDetailBean message) {
        addData(0, message);
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPosition(0);
        }
    }

    /**
     * position is where the batch starts; the caller passes the current size, so the batch lands
     * after existing items and the view scrolls to its first entry.
     */
    public void addToEnd(int position, List<MsgDetailBean> messageBeans) {
        addData(position, messageBeans);
        if (mLayoutManager != null) {
            mLayoutManager.scrollToPosition(position);
        }
    }
}
