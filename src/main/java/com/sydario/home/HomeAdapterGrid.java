/*
 * Binds each MaterialsBean to a post-style item through BaseQuickAdapter's convert callback. Each
 * bind sets the time and counts and renders content and title with emotion spans. It tints the
 * icons and sets the like state. It then builds an ImageInfo list from the item's images and hands
 * it to a NineGridView through a NineGridViewClickAdapter.
 */
package com.sydario.home;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.dralevan.libres.copytv.CopyTextView;
import com.dralevan.libres.ninegrid.ImageInfo;
import com.dralevan.libres.ninegrid.NineGridView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.NineGridViewClickAdapter;
import com.sydario.R;
import com.sydario.home.entity.HomeDataBean;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.ralvedex.ibrarybasic.ThemeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页九宫格图片展示样式适配器
 */
public class HomeAdapterGrid extends BaseQuickAdapter<HomeDataBean.MaterialsBean, BaseViewHolder> {
    /**
     * Activity passed to span conversion, theme tinting and the nine-grid adapter.
     */
    private Activity context;

    HomeAdapterGrid(int layoutResId, List<HomeDataBean.MaterialsBean> data,Activity context) {
        this(layoutResId,data);
        this.context=context;
    }

    private HomeAdapterGrid(int layoutResId, List<HomeDataBean.MaterialsBean> data) {
        super(layoutResId, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.MaterialsBean item) {

        // The share count is written as text into the img_share view, which is also registered
        // below as a child click target.
        helper.setText(R.id.tv_time, item.getCreate_time())
                .setText(R.id.img_share, item.getShare_num())
                .setText(R.id.tv_likes, item.getLike_num())
                .setText(R.id.cnum, item.getComment_num());
        TextView tv_content= helper.getView(R.id.tv_content);
        tv_content.setText(SpanStringUtils.convertEmotionString(context,tv_content,item.getContent()));

        // This id comes from the library module's R class, not the app's.
        CopyTextView tv_title= helper.getView(com.dralevan.libres.R.id.tv_title);
        tv_title.setText(SpanStringUtils.convertEmotionString(context,tv_title,item.getTitle()));

        ImageView thumb= helper.getView(R.id.img_thumb);
        // The thumb icon is always tinted with the theme colour, whatever the like state.
        ThemeUtils.setThemeColor(context, thumb);
        ImageView iv= helper.getView(2131296740);
        // Liked only when is_do_like is "1": blue icon in the theme colour. Otherwise the plain
        // icon is tinted #999999.
        if (item.getIs_do_like().equals("1")) {
            iv.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, iv);
        } else {
            iv.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context, iv,"#999999");
        }
        helper.addOnClickListener(R.id.img_share);
        helper.addOnClickListener(2131296828);
        List<ImageInfo> imageInfo = new ArrayList<>();
        // An item with an empty image list gives an empty grid.
        for (HomeDataBean.MaterialsBean.ImagesBean data : item.getImages()) {
            ImageInfo info = new ImageInfo();
            // The same URL serves as both the large and the thumbnail image.
            info.setBigImageUrl(data.getUrl());
            info.setThumbnailUrl(data.getUrl());
            // Height and width must be integer strings, or Integer.valueOf throws
            // NumberFormatException during binding.
            info.setImageViewHeight(Integer.valueOf(data.getHeight()));
            info.setImageViewWidth(Integer.valueOf(data.getWidth()));
            imageInfo.add(info);
        }
        NineGridView nineGridView= helper.getView(R.id.angv);
        // A new adapter is built on every bind, replacing whatever the recycled grid view held
        // before.
        NineGridViewClickAdapter nineGridViewClickAdapter = new NineGridViewClickAdapter(context, imageInfo);
        nineGridView.setAdapter(nineGridViewClickAdapter);
    }
}
