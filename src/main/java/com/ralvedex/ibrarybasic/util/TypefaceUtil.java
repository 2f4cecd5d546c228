package com.ralvedex.ibrarybasic.util;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.lang.reflect.Field;

public class TypefaceUtil {

    private static final String TAG = "TypefaceUtil";

    /**
     * Makes the font in assets/fontPath the app's default: the static Typeface fields that views
     * fall back to (DEFAULT, SANS_SERIF, MONOSPACE) are pointed at it by reflection. Where the
     * platform refuses the reflection the system font stays.
     */
    public static void replaceSystemDefaultFont(Context context, String fontPath) {
        Typeface typeface;
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
        } catch (RuntimeException e) {
            Log.e(TAG, "font not loaded: " + fontPath, e);
            return;
        }
        replaceTypefaceField("DEFAULT", typeface);
        replaceTypefaceField("SANS_SERIF", typeface);
        replaceTypefaceField("MONOSPACE", typeface);
    }

    private static void replaceTypefaceField(String fieldName, Object value) {
        try {
            Field field = Typeface.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.set(null, value);
        } catch (NoSuchFieldException | IllegalAccessException | RuntimeException e) {
            Log.w(TAG, "cannot replace Typeface." + fieldName, e);
        }
    }
}
