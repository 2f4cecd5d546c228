/*
 * Extends Fresco's drawee view with helpers that load an image from a URL, file, asset, content
 * provider or resource. Each helper sets up the request, the hierarchy (placeholder, scale type,
 * rounding) and a controller that replaces the old one. On top of the loaded image it can draw a
 * count overlay: setMoreNum dims the whole view and centres the text, while setImgNum draws a
 * rounded badge in the bottom-right corner whose rectangle onSizeChanged computes. Both setters
 * write the same text field, so the last one called decides the label. When touch interception is
 * on, a press tints the drawable grey until the finger lifts or the gesture is cancelled.
 */
package com.dralevan.libres;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.ralvedex.ibrarybasic.DensityUtil;

public class FaceBookImageView extends SimpleDraweeView {
    /**
     * Above zero turns on the full dim overlay in onDraw. Zero or less turns it off.
     */
    private int moreNum = 0;
    /**
     * Above zero turns on the bottom-right badge, which is drawn into the rectF that onSizeChanged
     * fills.
     */
    private int imgNum = 0;

    private int maskColor = 0x88000000;
    private float textSize = 35;
    private int textColor = 0xFFFFFFFF;
    /**
     * Label drawn by both overlays. It is written by setMoreNum and by setImgNum.
     */
    private String text = "";
    /**
     * Horizontal centre of the badge. Because the text paint is centre-aligned, drawText treats
     * this x as the middle of the string.
     */
    private float txtX;
    private RectF rectF;
    private Paint bgPaint;
    private TextPaint textPaint;

    private Context context;
    /**
     * False unless set by the XML attribute or by a loader that turns it on, such as loadUrlRound
     * and the list-view loaders.
     */
    private boolean intercept_onTouch;//是否拦截touch
    /**
     * Corner radius in pixels, stored by the loaders that compute it.
     */
    private int round;//圆角弧度

    public FaceBookImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // When attrs is null, as it is from the one-argument constructor, no attribute values are
        // found and the default false stays.
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.FaceBookImageView);
        if (a != null) {
            intercept_onTouch = a.getBoolean(R.styleable.FaceBookImageView_fresco_intercept_ontouchevent, intercept_onTouch);
            a.recycle();
        }

        textPaint = new TextPaint();
        // Centre alignment makes every drawText x below the midpoint of the text, not its left
        // edge.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        // 10sp converted through sp2px, so the label follows the user's font size setting.
        textPaint.setTextSize(sp2px(10));
        textPaint.setColor(textColor);

        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setAntiAlias(true);
        // Translucent black fill for the badge.
        bgPaint.setColor(0x75000000);
    }

    public FaceBookImageView(Context context) {
        this(context, null);
    }

    public FaceBookImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public int sp2px(float spValue) {
        // scaledDensity includes the user's font scale, unlike the density used by dp2Px. For
        // example, 10sp at a scaledDensity of 3.0 gives 30.5, which the cast turns into 30px.
        final float fontScale = getContext().getResources()
                .getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Log.i("ThreeGridView", "onSizeChanged: " + getWidth() + "====>>>" + getHeight());

        // 右下角图片数量标签的区域
        float textLeft = getWidth() - dp2Px(38);
        float textTop = getHeight() - dp2Px(25);
        float textRight = textLeft + dp2Px(30);
        float textBottom = textTop + dp2Px(15);
        txtX = textLeft + (textRight - textLeft) / 2;

        // Rebuilt on every size change, so the badge keeps its place in the corner after the view
        // is resized.
        rectF = new RectF(textLeft, textTop, textRight, textBottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so that both overlays below paint over it.
        super.onDraw(canvas);
        if (moreNum > 0) {
            canvas.drawColor(Color.parseColor("#77000000"));

            // Centres the text vertically. Ascent is negative and descent positive, so subtracting
            // their mean from half the height puts the middle of the glyphs on the centre line.
            // For example, height 100, ascent -28 and descent 7 give 50 + 10.5 = 60.5. Note that
            // getHeight() / 2 is integer division.
            float textHeight = getHeight() / 2 - (textPaint.ascent() + textPaint.descent()) / 2;

            canvas.drawText(text, getWidth() / 2, textHeight, textPaint);
        }

        // Runs independently of the branch above, so when both counts are above zero the dim layer
        // and the badge are both drawn, each showing the same text.
        if (imgNum > 0) {
            canvas.drawRoundRect(rectF, 50, 50, bgPaint);

            Paint.FontMetrics pm = textPaint.getFontMetrics();
            // Baseline that centres the text in the badge: the sum of the rectangle's top and
            // bottom, minus the font's bottom and top metrics, halved. For example, a rectangle
            // from 150 to 180 with metrics top -16 and bottom 4 gives (330 - 4 + 16) / 2 = 171.
            float dy = ((rectF.bottom + rectF.top) - pm.bottom - pm.top) / 2;
            canvas.drawText(text, txtX, dy, textPaint);
        }

    }

    public void setMoreNum(int moreNum) {
        this.moreNum = moreNum;
        // Also overwrites the badge label. Passing 0 removes the dim overlay on the next draw.
        text = moreNum + "张";
        requestLayout();
        // invalidate schedules the redraw that shows or hides the overlay, and requestLayout also
        // asks for a new layout pass.
        invalidate();
    }

    public void setImgNum(int imgNum) {
        this.imgNum = imgNum;
        // Shares the text field with setMoreNum, so the number from whichever setter ran last is
        // shown by both overlays.
        text = imgNum + "张";
        requestLayout();
        invalidate();
    }

    /**
     * 让fresco拦截Touch事件---预留自定义拦截方法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept_onTouch) {
            // Only down, up and cancel are handled. Any other action leaves the tint as it is.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    Drawable mDrawable = getDrawable();
                    if (mDrawable != null) {
                        // MULTIPLY with the grey colour darkens the image while it is pressed.
                        mDrawable.setColorFilter(ContextCompat.getColor(context, R.color.colorGray03), PorterDuff.Mode.MULTIPLY);
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    Drawable mDrawable = getDrawable();
                    if (mDrawable != null) {
                        mDrawable.clearColorFilter();
                        ViewCompat.postInvalidateOnAnimation(this);
                    }
                    break;
                }
            }
        }
        // Always delegates to the base view, so click handling and the return value come from
        // there whether or not the tint ran.
        return super.onTouchEvent(event);
    }

    /**
     * 加载图片
     */
    public void loadUrl(String url) {
        // Local thumbnail previews let Fresco show a thumbnail first when the source is local.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();
        // Passing the current controller lets Fresco reuse it, and auto-play starts animated
        // images once they load.
        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());
    }

    /**
     * 加载图片,带有占位图
     */
    public void loadUrlPlaceholder(String url) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        // Reuses the view's hierarchy when it has one, so rounding and other settings from earlier
        // loads remain. Only the placeholder and scale type are replaced.
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }
        // FIT_CENTER keeps the aspect ratio and fits the whole image inside the view, leaving
        // empty bands on one axis when the ratios differ.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setHierarchy(hierarchy);

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());
    }

    public void loadUrlPlaceholderFitXy(String url) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }
        // FIT_XY stretches the image on each axis independently, so an image with a different
        // aspect ratio is distorted.
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        setHierarchy(hierarchy);

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());
    }

    /**
     * For content provider image, "content://" is prepended to the path
     *
     * @param path
     */
    public void loadContentProvider(String path) {
        // Any exception is printed and swallowed, so a failed call leaves the view with its
        // current image.
        try {
            setImageURI(Uri.parse("content://" + path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For assets image, "asset://" is prepended to the path
     *
     * @param path
     */
    public void loadAsset(String path) {
        try {
            setImageURI(Uri.parse("asset://" + path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For resource image
     * <p>
     * Example : loadRes(R.mipmap.ic_flexmore);
     */
    public void loadRes(int id) {
        try {
            // Fresco resource URIs have an empty authority, hence the three slashes, and use the
            // resource id as the path.
            setImageURI(Uri.parse("res:///" + id));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For external storage image, "file://" is prepended to the path
     *
     * @param path
     */
    public void loadFile(String path) {
        try {
            setImageURI(Uri.parse("file://" + path));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showFile(String path, int width, int height) {
        try {
            // Resize options make the decoder produce a bitmap close to width by height pixels
            // instead of the full file size, which saves memory.
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://" + path))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(getController())
                    .setAutoPlayAnimations(true);

            setController(controller.setImageRequest(request).build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int dp2Px(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 加载图片,任意弧度
     */
    public void loadUrl(String url, ScalingUtils.ScaleType scaleType, int upRound, int downRound) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }

        // fromCornersRadii takes top-left, top-right, bottom-right and bottom-left, so upRound
        // rounds both top corners and downRound both bottom ones. For example, upRound 8 with
        // downRound 0 gives an image with only its top corners rounded.
        hierarchy.setRoundingParams(RoundingParams.fromCornersRadii(dp2Px(upRound), dp2Px(upRound), dp2Px(downRound), dp2Px(downRound)));

        // Null keeps whatever scale type the hierarchy already has.
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }

        setHierarchy(hierarchy);

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());
    }


    /**
     * 支持不同属性,四角圆角
     *
     * @param round 弧度
     */
    public void loadScaleTypeRound(String url, ScalingUtils.ScaleType scaleType, int cornersColor, int round) {
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }

        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(dp2Px(round));
        // An overlay colour makes Fresco paint the corners in this solid colour instead of
        // clipping the bitmap, so the result only looks right over a background of the same
        // colour.
        roundingParams.setOverlayColor(cornersColor);
        hierarchy.setRoundingParams(roundingParams);
        setHierarchy(hierarchy);

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());
    }

    /**
     * 加载图片,四角默认10dp圆角
     */
    public void loadUrlRound(String url, Context context) {
        // Turns on the press tint for this view for all later touches.
        intercept_onTouch = true;
        round = DensityUtil.dip2px(context, 10);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        RoundingParams roundingParams = RoundingParams.fromCornersRadius(round);
        // White corner overlay, which blends in over a white background.
        roundingParams.setOverlayColor(0xFFFFFFFF);

        // A fresh hierarchy replaces the current one, so any placeholder, scale type or rounding
        // from earlier loads is dropped.
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setRoundingParams(roundingParams);
        GenericDraweeHierarchy hierarchy = builder.build();

        setHierarchy(hierarchy);

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());
    }

    /**
     * 加载图片,四角圆角
     */
    public void loadUrlRound(String url, Context context, int round) {
        intercept_onTouch = true;
        round = DensityUtil.dip2px(context, round);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        RoundingParams roundingParams = RoundingParams.fromCornersRadius(round);
        roundingParams.setOverlayColor(0xFFFFFFFF);

        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setRoundingParams(roundingParams);
        GenericDraweeHierarchy hierarchy = builder.build();

        setHierarchy(hierarchy);

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());
    }

    /**
     * 加载图片,四角默认4dp圆角,缩放至75dp
     */
    public void loadUrlWithListView(String url, Context context) {
        intercept_onTouch = true;
        round = DensityUtil.dip2px(context, 4);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(context, 75), DensityUtil.dip2px(context, 75)))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getResources())
                .setRoundingParams(RoundingParams.fromCornersRadii(round, round, round, round));
        GenericDraweeHierarchy hierarchy = builder.build();
        setHierarchy(hierarchy);

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());

    }

    /**
     * 加载图片,无圆角,缩放至75dp
     */
    public void loadUrlWithListViewNoRound(String url, Context context) {
        intercept_onTouch = true;
        round = DensityUtil.dip2px(context, 4);
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(context, 75), DensityUtil.dip2px(context, 75)))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        // Default hierarchy with no rounding params, so the corners stay square.
        GenericDraweeHierarchyBuilder builder = GenericDraweeHierarchyBuilder.newInstance(getResources());
        GenericDraweeHierarchy hierarchy = builder.build();

        setHierarchy(hierarchy);


        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());

    }

    /**
     * 加载图片,带有占位图,缩放至75dp
     */
    public void loadUrlWithmodel(String url, Context context) {

        // Uses the same 75dp resize as the list-view loaders, but keeps the existing hierarchy and
        // leaves touch interception unchanged.
        ImageRequest imageRequest = ImageRequestBuilder
                .newBuilderWithSource(Uri.parse(url))
                .setResizeOptions(new ResizeOptions(DensityUtil.dip2px(context, 75), DensityUtil.dip2px(context, 75)))
                .setLocalThumbnailPreviewsEnabled(true)
                .build();

        GenericDraweeHierarchy hierarchy;
        if (getHierarchy() != null) {
            getHierarchy().setPlaceholderImage(R.drawable.shape_rectangle_gray);
            hierarchy = getHierarchy();
        } else {
            hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                    .setPlaceholderImage(R.drawable.shape_rectangle_gray)
                    .build();
        }
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        setHierarchy(hierarchy);

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(imageRequest)
                .setOldController(getController())
                .setAutoPlayAnimations(true);

        setController(controller.build());
    }
}
