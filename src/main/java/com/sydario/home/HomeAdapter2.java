/*
 * Binds each MaterialsBean to one card in a RecyclerView list through BaseQuickAdapter's convert
 * callback. The constructor reads the display width once. convert uses that width to size the
 * cover image so it keeps its own aspect ratio. Each bind fills in the like and comment counts and
 * the video marker. It loads the cover with Glide, renders the title with emotion spans, sets the
 * like icon's state and registers child click listeners.
 */
package com.sydario.home;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sydario.R;
import com.sydario.home.entity.HomeDataBean;
import com.elravio.emotionlib.util.SpanStringUtils;
import com.ralvedex.ibrarybasic.DensityUtil;
import com.ralvedex.ibrarybasic.ThemeUtils;
import com.ralvedex.ibrarybasic.glide.GlideApp;
import com.ralvedex.ibrarybasic.glide.GlideRoundTransform;

import java.util.List;

/**
 * 首页第二种展示样式适配器
 */
public class HomeAdapter2 extends BaseQuickAdapter<HomeDataBean.MaterialsBean, BaseViewHolder> {
    /**
     * Activity used for Glide, dp conversion and theme tinting in every bind.
     */
    private Activity context;
    /**
     * Display width in pixels, read once at construction, so later display changes are not
     * reflected.
     */
    private int widthPixels;

    /**
     * Chains to the private constructor for the list, then stores the activity and measures its
     * default display before any bind can use widthPixels.
     */
    HomeAdapter2(int layoutResId, List<HomeDataBean.MaterialsBean> data,Activity context) {
        this(layoutResId,data);
        this.context=context;
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        widthPixels = dm.widthPixels;
    }

    private HomeAdapter2(int layoutResId, List<HomeDataBean.MaterialsBean> data) {
        super(layoutResId, data);
    }
    
    @Override
    protected void convert(BaseViewHolder helper, HomeDataBean.MaterialsBean item) {
        helper.setText(R.id.tv_likes, item.getLike_num())
                .setText(R.id.cnum, item.getComment_num());
        ImageView imgvideo = helper.getView(R.id.imgvideo);
        // The video marker shows only when is_video is exactly the string "1".
        imgvideo.setVisibility(item.getThumb().getIs_video().equals("1") ? View.VISIBLE:View.GONE);

        int miniHeight = DensityUtil.dip2px(context,239);
        // 173dp, used as the cover height whenever no usable ratio exists.
        int defaultWidth = DensityUtil.dip2px(context,173);
        float coverHeight = 0;
        // Evaluated in int arithmetic before widening, so a width of 1081 gives (1081 - 30) / 2 =
        // 525, not 525.5.
        float ir = (widthPixels - 30) / 2;

        if (TextUtils.isEmpty(item.getThumb().getCover())) {
            coverHeight = defaultWidth;
        } else {
            String coverImgWidth = item.getThumb().getCover_width();
            String coverImgHeight = item.getThumb().getCover_height();
            // Empty size strings become "0". Both empty gives 0/0 = NaN, an empty width gives 0,
            // and an empty height gives width/0 = Infinity.
            float rate = Float.valueOf(coverImgWidth.equals("") ? "0" : coverImgWidth) / Float.valueOf(coverImgHeight.equals("") ? "0" : coverImgHeight);
            // NaN, zero and Infinity all fail the test and fall back to defaultWidth. A 600x900
            // cover with ir 525 gives rate 0.667 and a height of 787.5.
            coverHeight = (rate > 0 && !Float.isInfinite(rate)) ? ir / rate : defaultWidth;
        }
        // The width fills the parent and the height is truncated, so 787.5 becomes 787.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) coverHeight);
        ImageView fcb = helper.getView(R.id.fcb);
        fcb.setLayoutParams(params);
        // FIT_XY stretches the image to the computed box, which already matches the cover's ratio.
        fcb.setScaleType(ImageView.ScaleType.FIT_XY);
        // With no cover, a local placeholder is loaded without the rounding transform. Only remote
        // covers are rounded.
        if (TextUtils.isEmpty(item.getThumb().getCover())) {
            GlideApp.with(context)
                    .load(R.mipmap.ic_dt_nullbg)
                    .into(fcb);
        } else {
            GlideApp.with(context)
                    .load(item.getThumb().getCover())
                    .apply(RequestOptions.bitmapTransform(new GlideRoundTransform(context)))
                    .into(fcb);
        }


        TextView ct = helper.getView(R.id.ct);
        ct.setText(SpanStringUtils.convertEmotionString(context,ct,item.getTitle()));
        // Liked state, is_do_like "1", gives the blue icon tinted with the theme colour. Anything
        // else gives the plain icon tinted grey.
        ImageView tlike = helper.getView(2131296740);
        if (item.getIs_do_like().equals("1")) {
            tlike.setImageResource(R.mipmap.ic_dz_blue);
            ThemeUtils.setThemeColor(context, tlike);
        } else {
            tlike.setImageResource(R.mipmap.ic_dz);
            ThemeUtils.setThemeColor(context, tlike,"#999999");
        }

        // These only register the views for child clicks. Handling happens in the adapter's child
        // click listener.
        helper.addOnClickListener(R.id.ls);
        helper.addOnClickListener(2131296828);
        helper.addOnClickListener(R.id.lpd);
        // Gives the lpd view the theme colour on its left corner on every bind.
        ThemeUtils.setThemeColorLeftCorner(context,helper.getView(R.id.lpd));
    }
}
