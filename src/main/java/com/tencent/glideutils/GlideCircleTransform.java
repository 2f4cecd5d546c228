/*
 * A Glide transformation that crops the centre square of a bitmap and paints it as a circle, with
 * an optional ring around the edge. equals, hashCode and updateDiskCacheKey all depend only on the
 * ID, the ring width and the ring colour. Two instances with the same values therefore share
 * Glide's memory and disk cache entries.
 */
package com.tencent.glideutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide transformation that cuts the picture to a circle, with a ring of the given width (dp) and
 * colour around it.
 */
public class GlideCircleTransform extends BitmapTransformation {

    /**
     * Included in both the hash and the disk key so that these cache entries differ from those of
     * other transformations.
     */
    private static final String ID = "com.tencent.glideutils.GlideCircleTransform";

    private final float mBorderWidth;
    private final int mBorderColor;

    public GlideCircleTransform(Context context, int borderWidth, int borderColor) {
        // Converts the width from dp to pixels using the system display density. For example, 2 dp
        // at density 3 gives 6 px.
        mBorderWidth = Resources.getSystem().getDisplayMetrics().density * borderWidth;
        mBorderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // outWidth and outHeight are not used; the result is a square as wide as the shorter side.
        // For example, 200x300 gives size 200, x 0 and y 50, which keeps rows 50 to 249.
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;
        Bitmap square = Bitmap.createBitmap(toTransform, x, y, size, size);
        // Taken from Glide's bitmap pool, which reuses bitmaps of the same size and config.
        Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        float radius = size / 2f;
        // The picture circle is reduced by the ring width. With size 200 and a 6 px ring, the
        // picture has radius 94 and the ring stroke is centred at 97, so it fills the band from 94
        // to 100.
        canvas.drawCircle(radius, radius, radius - mBorderWidth, paint);
        // A width of 0, as GlideUtils passes, draws the picture circle across the full square with
        // no ring.
        if (mBorderWidth > 0) {
            Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(mBorderColor);
            border.setStrokeWidth(mBorderWidth);
            canvas.drawCircle(radius, radius, radius - mBorderWidth / 2, border);
        }
        return result;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCircleTransform && ((GlideCircleTransform) o).mBorderWidth == mBorderWidth
                && ((GlideCircleTransform) o).mBorderColor == mBorderColor;
    }

    @Override
    public int hashCode() {
        // Uses the same three values as equals, so instances that are equal also have equal
        // hashes.
        return ID.hashCode() + 31 * Float.floatToIntBits(mBorderWidth) + mBorderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Mixes the ID, the pixel width and the colour into Glide's disk cache key as UTF-8 text,
        // so a different ring will not reuse another ring's cached file.
        messageDigest.update((ID + mBorderWidth + mBorderColor).getBytes(Charset.forName("UTF-8")));
    }
}
