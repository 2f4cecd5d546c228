/*
 * Renders a chat conversation in which each MessageBean is mapped to one of eight row layouts,
 * chosen by whether it was sent or received and by its type string. The constructor reads the chat
 * partner's and the user's avatar URLs once through SpfUtils and installs the type delegate.
 * convert then fills each row according to the holder's view type and registers tapped or
 * long-pressed children with the base adapter's child listeners. Rows for multi-entry image-text
 * messages nest an ImgTxtAdapter. The add methods scroll only after setLayoutManager has been
 * called.
 */
package com.sydario.im.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.copytv.IMCopyTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.sydario.R;
import com.melrefen.dblibrary.entity.ImgTxtBean;
import com.melrefen.dblibrary.entity.MessageBean;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.ralvedex.ibrarybasic.SpfUtils;
import com.ralvedex.ibrarybasic.TimeUtils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.List;

public class IMAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    /**
     * View-type codes returned by the delegate below. Each is registered to exactly one layout, so
     * adding a code needs both a mapping and a registration.
     */
    private final int TYPE_receive_txt = 0;
    private final int TYPE_send_txt = 1;
    private final int TYPE_send_img = 2;
    private final int TYPE_receive_img = 3;
    private final int TYPE_receive_sys_msg = 4;
    private final int TYPE_receive_intergral_balance = 5;
    private final int TYPE_receive_single_img = 7;
    private final int TYPE_receive_multipe_img = 8;
    private Context context;
    /**
     * Both avatar URLs are cached when the adapter is built, so a later change to the stored
     * values appears only in a newly created adapter.
     */
    private String chatAvatarUrl;
    private String userHeadImgUrl;
    private LinearLayoutManager mLayoutManager;

    private IMAdapter(List<MessageBean> data) {
        super(data);

    }

    /**
     * Optional. Without it the add methods still insert rows but do not scroll.
     */
    public void setLayoutManager(LinearLayoutManager manager) {
        this.mLayoutManager = manager;
    }

    public IMAdapter(List<MessageBean> data, Context context) {
        this(data);
        this.context = context;
        chatAvatarUrl = (String) SpfUtils.get(context, "chat_avatar", "");
        userHeadImgUrl = (String) SpfUtils.get(context, "headimgurl", "");
        setMultiTypeDelegate(new MultiTypeDelegate<MessageBean>() {
            @Override
            protected int getItemType(MessageBean bean) {
                // isSend 2 marks a received message, which is sorted by its type string; for
                // example, type "3" maps to the multiple-image layout. isSend 1 gives the
                // sent-image layout for type "4" and sent text for every other type. A received
                // type not listed here, or any other isSend value, falls through to sent text.
                String type = bean.getType();
                if (bean.getIsSend() == 2) {
                    switch (type) {
                        case "1":
                        case "5":
                        case "6":
                            return TYPE_receive_txt;
                        case "4":
                            return TYPE_receive_img;
                        case "0":
                        case "8":
                            return TYPE_receive_sys_msg;
                        case "7":
                            return TYPE_receive_intergral_balance;
                        case "3":
                            return TYPE_receive_multipe_img;
                        case "2":
                            return TYPE_receive_single_img;
                    }
                } else if (bean.getIsSend() == 1) {
                    if (type.equals("4")) {//发送的图片
                        return TYPE_send_img;
                    }
                    return TYPE_send_txt;
                }
                return TYPE_send_txt;
            }
        });
        // All eight codes the delegate can return are registered here, each to its own layout.
        getMultiTypeDelegate()
                .registerItemType(TYPE_receive_txt, R.layout.item_msg_text)
                .registerItemType(TYPE_receive_single_img, R.layout.item_msg_single_pic)
                .registerItemType(TYPE_receive_multipe_img, R.layout.item_msg_multiple_pic)
                .registerItemType(TYPE_receive_img, R.layout.item_msg_img)
                .registerItemType(TYPE_send_img, R.layout.item_msg_img_send)
                .registerItemType(TYPE_receive_intergral_balance, R.layout.item_msg_intergral_or_balance)
                .registerItemType(TYPE_send_txt, R.layout.item_msg_text_send)
                .registerItemType(TYPE_receive_sys_msg, R.layout.item_msg_sys);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MessageBean item) {
        // The holder's view type is the code the delegate returned for this item, so each case can
        // rely on the view IDs of its own layout.
        switch (helper.getItemViewType()) {
            case TYPE_receive_txt:
                FaceBookImageView headImgReceiveTxt = helper.getView(R.id.img_head);
                headImgReceiveTxt.loadUrl(chatAvatarUrl);
                helper.setText(R.id.tv_time, TimeUtils.getTimeStateNew("" + item.getTimeStamp()));
                IMCopyTextView textView = helper.getView(R.id.tv_r_content);
                // Received text is trimmed before emoticon spans are built, while sent text in the
                // next case is used untrimmed.
                textView.setText(SpanStringUtils.convertEmotionString(context, textView, item.getValue().trim()));
                // Registering the view routes long presses on the bubble to the base adapter's
                // item-child long-click listener.
                helper.addOnLongClickListener(R.id.tv_r_content);
                break;
            case TYPE_send_txt:
                FaceBookImageView headImgSendTxt = helper.getView(R.id.img_head);
                headImgSendTxt.loadUrl(userHeadImgUrl);
                helper.setText(R.id.tv_time, TimeUtils.getTimeStateNew("" + item.getTimeStamp()));
                ProgressBar progress = helper.getView(R.id.progress_send);
                // The progress bar is shown exactly when isSendFail is true. Both branches set
                // visibility because rows are recycled.
                if (item.isSendFail()) {
                    progress.setVisibility(View.VISIBLE);
                } else {
                    progress.setVisibility(View.GONE);
                }
                IMCopyTextView tvSContent = helper.getView(R.id.tv_s_content);
                tvSContent.setText(SpanStringUtils.convertEmotionString(context, tvSContent, item.getValue()));
                helper.addOnLongClickListener(R.id.tv_s_content);
                break;
            case TYPE_send_img:
                FaceBookImageView headImgSendImg = helper.getView(R.id.img_head);
                headImgSendImg.loadUrl(userHeadImgUrl);
                FaceBookImageView imgSend = helper.getView(R.id.img_content_send);
                imgSend.loadUrl(item.getValue());
                // Taps on the image go to the base adapter's item-child click listener and are not
                // handled here.
                helper.addOnClickListener(R.id.img_content_send);
                helper.setText(R.id.tv_time, TimeUtils.getTimeStateNew("" + item.getTimeStamp()));
                break;
            case TYPE_receive_img:
                FaceBookImageView headImgRImg = helper.getView(R.id.img_head);
                headImgRImg.loadUrl(chatAvatarUrl);
                FaceBookImageView imgContentReceive = helper.getView(R.id.img_content_receive);
                imgContentReceive.loadUrl(item.getValue());
                helper.addOnClickListener(R.id.img_content_receive);
                helper.setText(R.id.tv_time, TimeUtils.getTimeStateNew("" + item.getTimeStamp()));
                break;
            case TYPE_receive_sys_msg:
                ImageView imgHead = helper.getView(R.id.img_head);
                TextView tvTitle = helper.getView(com.dralevan.libres.R.id.tv_title);
                // The icon and heading depend on whether the message text contains a fixed
                // keyword. Any other text gets the second icon and heading.
                if (item.getValue().contains("积分")) {
                    imgHead.setImageResource(R.mipmap.ic_jftx);
                    tvTitle.setText("积分提醒");
                } else {
                    imgHead.setImageResource(R.mipmap.ic_xtxx);
                    tvTitle.setText("系统消息");
                }
                helper.setText(R.id.tv_sys_msg_content, item.getValue())
                        .setText(R.id.tv_date, TimeUtils.getTimeStateNew("" + item.getTimeStamp()))
                ;
                break;
            case TYPE_receive_intergral_balance:
                FaceBookImageView imgHead1 = helper.getView(R.id.img_head);
                // The header picture depends on whether the title contains a fixed keyword. This
                // row takes its text from title and content rather than from value.
                if (item.getTitle().contains("订单支付")) {
                    imgHead1.loadRes(R.mipmap.ic_dd);
                } else {
                    imgHead1.loadRes(R.mipmap.ic_yetx);
                }
                helper.setText(com.dralevan.libres.R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_content, item.getContent())
                        .setText(R.id.tv_time, TimeUtils.getTimeStateNew("" + item.getTimeStamp()))

                ;
                helper.addOnClickListener(R.id.linear_balance);
                break;
            case TYPE_receive_single_img:
                FaceBookImageView imgReceiveSingle = helper.getView(R.id.img_head);
                imgReceiveSingle.loadUrl(chatAvatarUrl);
                // The list is copied so the message's own list is left untouched. Only the first
                // entry is shown, and its date string, not the message timestamp, fills the time
                // field. When the list is empty, the title, time and background are not set.
                List<ImgTxtBean> imgTxtBeans_single = new ArrayList<>(item.getImgTxtBeans());
                if (imgTxtBeans_single.size() > 0) {
                    helper.setText(com.dralevan.libres.R.id.tv_title, imgTxtBeans_single.get(0).getTitle())
                            .setText(R.id.tv_time, imgTxtBeans_single.get(0).getDate());
                    FaceBookImageView imgBg = helper.getView(R.id.img_bg);
                    imgBg.loadUrl(imgTxtBeans_single.get(0).getCover_img());
                }
                helper.addOnClickListener(R.id.linear_single);
                break;
            case TYPE_receive_multipe_img:
                FaceBookImageView imgRieveMultipe = helper.getView(R.id.img_head);
                imgRieveMultipe.loadUrl(chatAvatarUrl);
                helper.setText(R.id.tv_data, TimeUtils.getTimeStateNew("" + item.getTimeStamp()));
                // Copied because the first entry is removed below. With four entries, the first
                // fills the header title and background, the other three go to the nested list,
                // and the message still holds all four.
                List<ImgTxtBean> imgTxtBeans = new ArrayList<>(item.getImgTxtBeans());
                if (imgTxtBeans.size() > 0) {
                    helper.setText(com.dralevan.libres.R.id.tv_title, imgTxtBeans.get(0).getTitle());
                    FaceBookImageView imgBg1 = helper.getView(R.id.img_bg);
                    imgBg1.loadUrl(imgTxtBeans.get(0).getCover_img());
                    imgTxtBeans.remove(0);
                    RecyclerView recyclerImgTxt = helper.getView(R.id.recycler_item);
                    // Vertical scrolling is turned off so the nested list does not scroll on its
                    // own inside the chat row.
                    LinearLayoutManager manager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                        @Override
                        public boolean canScrollVertically() {
                            return false;
                        }
                    };
                    // A new layout manager and adapter are attached on each bind, replacing
                    // whatever a recycled row held.
                    recyclerImgTxt.setLayoutManager(manager);
                    ImgTxtAdapter imgTxtAdapter;
                    try {
                        imgTxtAdapter = new ImgTxtAdapter(context, imgTxtBeans);
                        recyclerImgTxt.setAdapter(imgTxtAdapter);
                    } catch (Exception e) {
                        CrashReport.postCatchedException(e);
                    }
                }

                helper.addOnClickListener(R.id.linear_multipe);
                break;
        }
    }

    /**
     * Inserts at position 0 and, if a layout manager was set, scrolls there so the new message is
     * in view.
     */
    public void addToStart(MessageBean bean) {
        addData(0, bean);
        if (mLayoutManager != null)
            mLayoutManager.scrollToPosition(0);
    }

    /**
     * Inserts all beans starting at the given position and scrolls to that position, not to the
     * end. For example, position 20 with five beans fills rows 20 to 24 and shows row 20.
     */
    public void addToEnd(int position, List<MessageBean> beans) {
        addData(position, beans);
        if (mLayoutManager != null)
            mLayoutManager.scrollToPosition(position);
    }

}
