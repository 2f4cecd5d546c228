/*
 * Stateless static helpers for the app's screens: EditText cursor styling, clipboard, input
 * checks, settings and keyboard handling, network state, colour blending, debounced clicks, JSON
 * conversion, package and screen info, file reading and bitmap blur. The helpers do not call one
 * another, except getVersionCode, which goes through getPackageInfo. The only state is the two
 * constants and the last-click time that each rxClicks listener keeps for its own view.
 * getPackageInfo, getVersionCode and getBytes log failures and return null or 0 instead of
 * throwing.
 */
package com.sydario.util;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.TextView;

import org.apache.commons.io.IOUtils;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Assorted static helpers used across the app's screens.
 */
public class CommonUtils {

    /** 11-digit mainland mobile number. */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /** Taps on an rxClicks view closer together than this are dropped. */
    private static final long CLICK_INTERVAL = 1000;

    /**
     * Colours the text cursor of the EditText (2dp wide).
     */
    public static void setEdittextCursorDrawable(EditText editText, int color) {
        GradientDrawable cursor = new GradientDrawable();
        cursor.setColor(color);
        // The width is 2dp rounded to px: at density 3.0, 2*3+0.5 = 6.5 truncates to 6 px. The
        // height is the text size in px.
        cursor.setSize((int) (2 * editText.getResources().getDisplayMetrics().density + 0.5f),
                (int) editText.getTextSize());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // API 29 and up has a public setter, so the reflection below is skipped.
            editText.setTextCursorDrawable(cursor);
            return;
        }
        // Before Android 10 the cursor drawable lives in the hidden Editor object.
        try {
            Field editorField = TextView.class.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            Object editor = editorField.get(editText);
            // On API 28 the Editor holds a single drawable in mDrawableForCursor. Older releases
            // hold an array in mCursorDrawable, filled here with the same drawable twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                Field field = editor.getClass().getDeclaredField("mDrawableForCursor");
                field.setAccessible(true);
                field.set(editor, cursor);
            } else {
                Field field = editor.getClass().getDeclaredField("mCursorDrawable");
                field.setAccessible(true);
                field.set(editor, new Drawable[]{cursor, cursor});
            }
        } catch (Exception e) {
            // Any reflection failure leaves the platform's default cursor in place.
            e.printStackTrace();
        }
    }

    /**
     * 复制文字到剪贴板
     */
    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * 是否为11位大陆手机号
     */
    public static boolean isMobile(String mobile) {
        // Example: 13812345678 matches (1, then 3, then nine digits), while 12812345678 and any
        // 10-digit number do not.
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /**
     * 打开应用详情页，让用户手动开启权限
     */
    public static void intentPermissionActivity(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    /**
     * Cuts str to its first length characters followed by "..."; shorter text (or null) is
     * returned as it is.
     */
    public static String subString(String str, int length) {
        if (str == null || str.length() <= length) {
            return str;
        }
        // Example: subString("abcdef", 3) gives "abc...", so the result is length + 3 characters
        // long. A negative length makes substring throw.
        return str.substring(0, length) + "...";
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network, NetworkInfo is null and the result is false.
        return info != null && info.isConnected();
    }

    /**
     * The colour fraction (0..1) of the way from startColor to endColor.
     */
    public static Integer evaluateColor(float fraction, int startColor, int endColor) {
        // Fraction 0 gives startColor and 1 gives endColor, with each ARGB channel blended in
        // between.
        return (Integer) new ArgbEvaluator().evaluate(fraction, startColor, endColor);
    }

    /**
     * Click listener that ignores repeated taps within a second.
     */
    public static void rxClicks(View view, final OnRxClicksListener listener) {
        view.setOnClickListener(new View.OnClickListener() {
            // Per-view state that starts at 0, so the first tap always passes.
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                long now = System.currentTimeMillis();
                // Example with taps at T, T+400 and T+1000 ms: the first runs, the second is
                // dropped, and the third runs because 1000 is not less than CLICK_INTERVAL.
                if (now - lastClickTime < CLICK_INTERVAL) {
                    return;
                }
                // Only accepted taps move the window; dropped taps do not extend it.
                lastClickTime = now;
                listener.rxClick(v);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    public static void hideInput(Context context) {
        // A context that is not an Activity has no window to take the keyboard from, so nothing
        // happens.
        if (!(context instanceof Activity)) {
            return;
        }
        // peekDecorView returns null before the window has its decor, and the call is then
        // skipped.
        View view = ((Activity) context).getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The map as a JSON object string, e.g. {"nickname":"A","sex":"1"}.
     */
    public static String hashMapToJson(HashMap<String, String> map) {
        // Key order in the output follows the HashMap's iteration, not insertion order.
        return new JSONObject(map).toString();
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Null when the package cannot be found.
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // Returns 0 when no PackageInfo could be read.
        return info == null ? 0 : info.versionCode;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Full screen height in px, including the status and navigation bars.
     */
    public static int getRealSizeHeight(Activity activity) {
        Point size = new Point();
        // getRealSize counts the system bars, unlike the display metrics used by getScreenWidth.
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size.y;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static boolean isHttpUrl(String url) {
        return URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url);
    }

    /**
     * The bytes of the file at path, or null when it cannot be read.
     */
    public static byte[] getBytes(String path) {
        // try-with-resources closes the stream on success and on failure.
        try (InputStream in = new FileInputStream(new File(path))) {
            return IOUtils.toByteArray(in);
        } catch (IOException e) {
            e.printStackTrace();
            // A missing or unreadable file, FileNotFoundException included, gives null.
            return null;
        }
    }

    /**
     * Gaussian blur of the bitmap with RenderScript; radius is 1..25. Returns a new bitmap.
     */
    public static Bitmap rsBlur(Context context, Bitmap source, int radius) {
        // The blur script works on 8888 pixels, so it runs on an ARGB_8888 copy.
        Bitmap output = source.copy(Bitmap.Config.ARGB_8888, true);
        // The source stays unchanged: the mutable copy is blurred in place and returned. Each call
        // creates and later destroys its own RenderScript context.
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, output);
        // The output allocation has the input's type, so the sizes match for copyTo.
        Allocation out = Allocation.createTyped(renderScript, input.getType());
        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        // setRadius throws for a radius of 0 or less, or above 25.
        blur.setRadius(radius);
        blur.setInput(input);
        blur.forEach(out);
        out.copyTo(output);
        // Releases the allocations, the script and the context, so none of them outlives the call.
        input.destroy();
        out.destroy();
        blur.destroy();
        renderScript.destroy();
        return output;
    }
}
