/*
 * Shows a strip of picked feedback images in item_layout_feedback. An empty entry stands for the
 * add-photo slot. Any other entry is loaded as an image, with its delete icon and alpha overlay
 * shown. Rows from adapter position 3 on are hidden, and the way an image is loaded depends on the
 * Android version.
 */
package com.sydario.me.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import com.dralevan.libres.FaceBookImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.glide.GlideApp;

import java.util.List;

public class FeedbackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Context context;
    List<String> data;
    public FeedbackAdapter(Context context, List<String> data) {
        this( data);
        this.context=context;
    }

    public FeedbackAdapter(List<String> data) {
        this(R.layout.item_layout_feedback,data);
        this.data=data;
    }

    public FeedbackAdapter(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView del=((ImageView)helper.getView(R.id.delimg));
        ThemeUtils.setThemeColor(context,del,"#FFFFFF");
        View alphaView=helper.getView(R.id.alpha);
        // Positions 0, 1 and 2 stay visible. With four entries, position 3 is set to GONE, so at
        // most three slots show.
        if (helper.getAdapterPosition()>=3){
            helper.itemView.setVisibility(View.GONE);
        }else {
            helper.itemView.setVisibility(View.VISIBLE);
        }

        FaceBookImageView img=(FaceBookImageView)helper.getView(R.id.iimm);
        if (item.equals("")){
            img.loadRes(R.mipmap.ic_edit_add_photo);
            del.setVisibility(View.GONE);
            alphaView.setVisibility(View.GONE);
        }else{
            // From Android 10 (API 29) the entry is parsed as a Uri string and loaded
            // center-cropped with Glide. Older versions pass the entry to loadFile instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                Uri uri=Uri.parse(item);
                GlideApp.with(img.getContext()).load(uri).centerCrop().into(img);
            }else{
                img.loadFile(item);
            }
            del.setVisibility(View.VISIBLE);
            alphaView.setVisibility(View.VISIBLE);
        }

    }
}
