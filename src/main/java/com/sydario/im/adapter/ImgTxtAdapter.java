/*
 * Binds each image-text entry it is given, here the entries after the first of a multi-entry chat
 * message, as a row with a preview image and a title, using one fixed layout.
 */
package com.sydario.im.adapter;

import android.content.Context;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.melrefen.dblibrary.entity.ImgTxtBean;

import java.util.List;

public class ImgTxtAdapter extends BaseQuickAdapter<ImgTxtBean, BaseViewHolder> {
    private Context context;

    private ImgTxtAdapter(int layoutResId, List<ImgTxtBean> data) {
        super(layoutResId, data);
    }

    public ImgTxtAdapter(Context context, List<ImgTxtBean> imgTxtBeans) {
        this(R.layout.item_msg_multiple_pic_item, imgTxtBeans);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgTxtBean item) {
       // A failure while loading the cover or setting the title is only printed, so one bad entry
       // leaves its row partly filled and the rest of the list still binds.
       try {
            FaceBookImageView imgPre = helper.getView(R.id.img_pre);
            imgPre.loadUrl(item.getCover_img());
            helper.setText(com.dralevan.libres.R.id.tv_title, item.getTitle());
        } catch (Exception e) {
           e.printStackTrace();
        }
    }
}
