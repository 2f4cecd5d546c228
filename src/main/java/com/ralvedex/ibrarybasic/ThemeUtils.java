package com.ralvedex.ibrarybasic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Paints views in the shop's theme colour. The colour is the "#RRGGBB" string that StartActivity
 * stores in the pref "theme_color" (guide_setting.theme_color); until one is stored, or when it
 * cannot be parsed, DEFAULT_THEME_COLOR is used.
 * <p>
 * Radii are in dp. A String colour argument that is empty (or null) falls back to the theme
 * colour.
 */
public class ThemeUtils {

    private static final String DEFAULT_THEME_COLOR = "#FF5000";
    /** Radius used when a caller gives none: large enough to round a button into a pill. */
    private static final int DEFAULT_RADIUS = 100;
    /** Corner radius of the "left corner" badge, matching the 5dp rounded thumbnails it sits on. */
    private static final int CORNER_RADIUS = 5;
    private static final int STROKE_WIDTH = 1;

    public static int getThemeColor(Context context) {
        String color = (String) SpfUtils.get(context, "theme_color", "");
        try {
            return Color.parseColor(TextUtils.isEmpty(color) ? DEFAULT_THEME_COLOR : color);
        } catch (IllegalArgumentException e) {
            return Color.parseColor(DEFAULT_THEME_COLOR);
        }
    }

    /**
     * 文字设置为主题色
     */
    public static void setThemeColor(Context context, TextView textView) {
        textView.setTextColor(getThemeColor(context));
    }

    /**
     * Text in the given colour, or in the theme colour when color is empty.
     */
    public static void setThemeColor(Context context, TextView textView, String color) {
        textView.setTextColor(parseColor(context, color));
    }

    /**
     * 图标着色为主题色
     */
    public static void setThemeColor(Context context, ImageView imageView) {
        imageView.setColorFilter(getThemeColor(context));
    }

    /**
     * Icon tinted in the given colour, or in the theme colour when color is empty.
     */
    public static void setThemeColor(Context context, ImageView imageView, String color) {
        imageView.setColorFilter(parseColor(context, color));
    }

    /**
     * Background: a rounded rectangle (pill) filled with the theme colour.
     */
    public static void setThemeColorWithShape(Context context, View view) {
        setThemeColorWithShape(context, view, DEFAULT_RADIUS);
    }

    /**
     * Background: a rectangle with corners of radius dp, filled with the theme colour.
     */
    public static void setThemeColorWithShape(Context context, View view, int radius) {
        view.setBackground(filled(context, getThemeColor(context), radius));
    }

    /**
     * Background: a transparent pill outlined in the theme colour.
     */
    public static void setThemeColorWithStroke(Context context, View view) {
        setThemeColorWithStroke(context, view, getThemeColor(context), DEFAULT_RADIUS);
    }

    /**
     * Background: a transparent pill outlined in the given colour (theme colour when empty).
     */
    public static void setThemeColorWithStroke(Context context, View view, String color) {
        setThemeColorWithStroke(context, view, parseColor(context, color), DEFAULT_RADIUS);
    }

    /**
     * Background: a transparent rectangle with corners of radius dp, outlined in color.
     */
    public static void setThemeColorWithStroke(Context context, View view, int color, int radius) {
        view.setBackground(stroked(context, color, radius));
    }

    /**
     * Background for a checkable view (e.g. a CheckBox tag): outlined in normalColor when
     * unchecked, filled with checkedColor when checked.
     */
    public static void setStrokeSelector(Context context, View view, int normalColor, int checkedColor, int radius) {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_checked}, filled(context, checkedColor, radius));
        selector.addState(new int[]{}, stroked(context, normalColor, radius));
        view.setBackground(selector);
    }

    /**
     * Background: a circle filled with the theme colour.
     */
    public static void setThemeColorWithcCircle(Context context, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(getThemeColor(context));
        view.setBackground(drawable);
    }

    /**
     * Background for a badge in the top-left corner of a rounded card: theme colour, only the
     * top-left corner rounded.
     */
    public static void setThemeColorLeftCorner(Context context, View view) {
        float r = DensityUtil.dip2px(context, CORNER_RADIUS);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(getThemeColor(context));
        drawable.setCornerRadii(new float[]{r, r, 0, 0, 0, 0, 0, 0});
        view.setBackground(drawable);
    }

    /**
     * Background: a rectangle with corners of radius dp, filled with color ("#RRGGBB").
     */
    public static void setShape(Context context, View view, String color, int radius) {
        view.setBackground(filled(context, Color.parseColor(color), radius));
    }

    private static int parseColor(Context context, String color) {
        return TextUtils.isEmpty(color) ? getThemeColor(context) : Color.parseColor(color);
    }

    private static GradientDrawable filled(Context context, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtil.dip2px(context, radius));
        return drawable;
    }

    private static GradientDrawable stroked(Context context, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.TRANSPARENT);
        drawable.setStroke(DensityUtil.dip2px(context, STROKE_WIDTH), color);
        drawable.setCornerRadius(DensityUtil.dip2px(context, radius));
        return drawable;
    }
}
