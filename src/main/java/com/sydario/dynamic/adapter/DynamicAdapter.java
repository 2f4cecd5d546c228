/*
 * Binds feed items in one of four layouts. Every item in one adapter uses the same layout, because
 * the type delegate returns the adapterType fixed at construction and never looks at the item.
 * convert first fills the parts specific to each type. It then fills the parts shared by types 1
 * and 4 (liker avatars, like count, app name, time) and the tag chips shared by types 1 and 3. The
 * title is filled for every type, and counts, video badge and like icon for all types except 1.
 * Type 2 sizes its cover to keep the cover's aspect ratio at half the screen width.
 */
package com.sydario.dynamic.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dralevan.libres.CircleFlexboxLayout;
import com.dralevan.libres.FaceBookImageView;
import com.dralevan.libres.ninegrid.ImageInfo;
import com.dralevan.libres.ninegrid.ThreeGridView;
import com.dralevan.libres.ninegrid.ThreeGridViewAdapter;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.facebook.drawee.drawable.ScalingUtils;
import com.google.android.flexbox.FlexboxLayout;
import com.sydario.R;
import com.sydario.dynamic.entity.DynamicBean;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.glide.GlideApp;
import com.ralvedex.ibrarybasic.glide.GlideRoundTransform;

import java.util.ArrayList;
import java.util.List;

public class DynamicAdapter extends BaseQuickAdapter<DynamicBean.MaterialBean.ItemsBean, BaseViewHolder> {

    private Activity context;
    /**
     * Must be 1, 2, 3 or 4, the only types registered with a layout below. The public constructor
     * always overwrites the default 0.
     */
    private int adapterType = 0;
    /**
     * Assigned only in the constructor, so a later change of screen width is not picked up by type
     * 2 sizing.
     */
    private int widthPixels;

    /**
     * Private, so only the public constructor below reaches it, and that constructor also sets
     * context, type and width.
     */
    private DynamicAdapter(@Nullable List<DynamicBean.MaterialBean.ItemsBean> data) {
        super(data);
        setMultiTypeDelegate(new MultiTypeDelegate<DynamicBean.MaterialBean.ItemsBean>() {
            @Override
            protected int getItemType(DynamicBean.MaterialBean.ItemsBean itemsBean) {
                // The item is ignored, so the type cannot differ between rows.
                return adapterType;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(2, R.layout.item_dynamic)
                .registerItemType(3, R.layout.item_dynamic3)
                .registerItemType(4, R.layout.item_dynamic4)
                .registerItemType(1, R.layout.item_dynamic1);

    }

    public DynamicAdapter(@Nullable List<DynamicBean.MaterialBean.ItemsBean> data, Activity context, int adapterType) {
        this(data);
        this.context = context;
        this.adapterType = adapterType;
        /** 屏幕宽度（px） */
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Reading the display needs an Activity's window manager, which is why the context is
        // typed as Activity.
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        widthPixels = displayMetrics.widthPixels;
    }


    @Override
    protected void convert(BaseViewHolder helper, DynamicBean.MaterialBean.ItemsBean item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == 3) {
            FaceBookImageView view = helper.getView(R.id.fbimg);
            // Type 3 shows a rounded, centre-cropped cover, and the lpd area reports taps.
            view.loadScaleTypeRound(item.getThumb().getCover(), ScalingUtils.ScaleType.CENTER_CROP, -1, 5);
            helper.addOnClickListener(R.id.lpd);
            //        把视频的左上角设置为主题颜色
            ThemeUtils.setThemeColorLeftCorner(context, helper.getView(R.id.lpd));
        } else if (itemViewType == 4) {
            FaceBookImageView view = helper.getView(R.id.fbg);
            int size = item.getImages().size();
            view.loadScaleTypeRound(item.getThumb().getCover(), ScalingUtils.ScaleType.CENTER_CROP, -1, 5);
            // Type 4 shows only the cover plus the image count; 6 images give "6张".
            helper.setText(R.id.tpicnum, size + "张");
            helper.<FaceBookImageView>getView(R.id.fahead).loadUrl(item.getApp_icon());
        } else if (itemViewType == 1) {
            helper.<FaceBookImageView>getView(R.id.fahead).loadUrl(item.getApp_icon());

            // One ImageInfo is built per image, with the same URL for the thumbnail and the large
            // image. Width and height are parsed with Integer.valueOf, so they must be decimal
            // integer strings or binding stops with NumberFormatException. A new grid adapter is
            // created on every bind.
            List<ImageInfo> list = new ArrayList<>();
            for (DynamicBean.MaterialBean.ItemsBean.ImagesBean imagesBean : item.getImages()) {
                ImageInfo imageInfo = new ImageInfo();
                imageInfo.setBigImageUrl(imagesBean.getUrl());
                imageInfo.setThumbnailUrl(imagesBean.getUrl());
                imageInfo.setImageViewHeight(Integer.valueOf(imagesBean.getHeight()));
                imageInfo.setImageViewWidth(Integer.valueOf(imagesBean.getWidth()));
                list.add(imageInfo);
            }
            ThreeGridView threeGridView = helper.getView(R.id.three);
            threeGridView.setAdapter(new ThreeGridViewAdapter(context, list));
            // For 3 shares and 5 comments this reads "3分享 · 5评论".
            helper.setText(R.id.tvsc, item.getShare_num() + "分享 · " + item.getComment_num() + "评论");
        } else if (itemViewType == 2) {
            final int defaultH = DensityUtil.dip2px(context, 173);
            // The subtraction and halving are done in int before the float conversion, so 1081 px
            // gives 1051 / 2 = 525, the same as 1080 px.
            final float width = (widthPixels - 30) / 2;
            // Height = width / (cover_width / cover_height). Example: a 600x800 cover with width
            // 525 gives 525 / 0.75 = 700 px. With no cover URL, or an empty size string, the
            // height is 173 dp.
            float scale = TextUtils.isEmpty(item.getThumb().getCover())
                    || TextUtils.isEmpty(item.getThumb().getCover_width())
                    || TextUtils.isEmpty(item.getThumb().getCover_height()) ? defaultH
                    : width / (Float.valueOf(item.getThumb().getCover_width()) /
                    Float.valueOf(item.getThumb().getCover_height()));
            // The float height is truncated to whole pixels. The default is already in pixels from
            // dip2px.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) scale);
            ImageView imageView = helper.<ImageView>getView(R.id.fcb);
            imageView.setLayoutParams(layoutParams);
            // FIT_XY stretches the image to fill exactly the box sized above.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            // With no cover URL, a placeholder drawable is loaded without the rounded transform.
            if (TextUtils.isEmpty(item.getThumb().getCover()))
                GlideApp.with(context).load(R.mipmap.ic_dt_nullbg).into(imageView);
            else GlideApp.with(context).load(item.getThumb().getCover())
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context))).into(imageView);
            helper.addOnClickListener(R.id.lpd);
            //        把视频的左上角设置为主题颜色
            ThemeUtils.setThemeColorLeftCorner(context, helper.getView(R.id.lpd));
        }

        if (itemViewType == 1 || itemViewType == 4) {
            CircleFlexboxLayout circleFlexboxLayout = helper.getView(R.id.flex);
            circleFlexboxLayout.setDatas(item.getLike_user());
            helper.setText(R.id.tvz, item.getLike_num() + "人觉得很赞");
            helper.setText(R.id.tan, item.getApp_name());
            helper.setText(R.id.tdt, item.getCreate_time());
        }
        if (itemViewType == 1 || itemViewType == 3) {
            FlexboxLayout flexboxLayout = helper.getView(R.id.dflex);
            // Recycled holders still hold the chips of the item they showed before, so they are
            // cleared before adding this item's tags; otherwise chips would pile up.
            flexboxLayout.removeAllViews();
            for (String tag : item.getTag()) {
                View view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_tag, null);
                ((TextView) view.findViewById(R.id.tvtip)).setText(tag);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each chip gets a 5 dp left margin through the params given to addView, since it
                // was inflated with no parent.
                layoutParams.setMargins(DensityUtil.dip2px(context, 5), 0, 0, 0);
                flexboxLayout.addView(view, layoutParams);
            }
        }
        TextView textView = helper.getView(R.id.ct);
        textView.setText(SpanStringUtils.convertEmotionString(context, textView, item.getTitle()));
        if (itemViewType != 1) {
            helper.setText(R.id.cz, item.getLike_num()).setText(R.id.cnum, item.getComment_num());
            // The badge shows only when is_video is exactly "1"; any other value hides it.
            helper.getView(R.id.imgvideo).setVisibility(item.getThumb().getIs_video().equals("1") ? View.VISIBLE : View.GONE);
            ImageView imageView2 = helper.getView(R.id.icz);
            // Here "1" means liked, with blue in the theme colour, and every other value is grey
            // #999999. The comment adapters test "0" instead.
            if (item.getIs_do_like().equals("1")) {
                imageView2.setImageResource(R.mipmap.ic_dz_blue);
                ThemeUtils.setThemeColor(context, imageView2);
            } else {
                imageView2.setImageResource(R.mipmap.ic_dz);
                ThemeUtils.setThemeColor(context, imageView2, "#999999");
            }
            // The ls and lz taps are registered only for types 2, 3 and 4, which are the types
            // that fill these views.
            helper.addOnClickListener(R.id.ls);
            helper.addOnClickListener(R.id.lz);
        }
    }
}
