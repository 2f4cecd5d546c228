/*
 * Crops a bitmap to the requested size, then paints it through a shader onto a pooled bitmap
 * inside a rounded rectangle, so the area outside the corners stays empty. The pixel radius fixed
 * at construction feeds equals, hashCode and the disk cache key together, so Glide's caches keep
 * transforms of different radius apart.
 */
package com.ralvedex.ibrarybasic.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.ralvedex.ibrarybasic.DensityUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that crops the picture to its view (center crop) and rounds its corners
 * (4dp).
 */
public class GlideRoundTransform extends BitmapTransformation {

    private static final String ID = "com.ralvedex.ibrarybasic.glide.GlideRoundTransform";

    private final int radius;

    public GlideRoundTransform(Context context) {
        // Converted once here, so the pixel radius, and with it the cache key, depends on the
        // screen density of this context.
        this.radius = DensityUtil.dip2px(context, 4);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        // pool.get rather than getDirty returns a bitmap cleared to transparent, so the corners
        // the round rect leaves unpainted stay see-through.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Built from ID plus radius, the same inputs as equals and hashCode, so equal transforms
        // share one disk cache entry.
        messageDigest.update((ID + radius).getBytes(Charset.forName("UTF-8")));
    }
}
