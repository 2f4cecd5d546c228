package com.ralvedex.ibrarybasic;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

public class HighLightKeyWordUtil {

    /**
     * Colours every occurrence of keyword in text. Spans already on text (e.g. emotion images of
     * a SpannableString) are kept.
     *
     * @param color   高亮颜色
     * @param text    全部文字
     * @param keyword 需要高亮的关键字
     */
    public static SpannableString getHighLightKeyWord(int color, CharSequence text, String keyword) {
        SpannableString s = new SpannableString(text);
        if (TextUtils.isEmpty(keyword)) {
            return s;
        }
        String str = text.toString();
        int start = str.indexOf(keyword);
        while (start >= 0) {
            s.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = str.indexOf(keyword, start + keyword.length());
        }
        return s;
    }
}
