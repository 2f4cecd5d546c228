/*
 * Turns plain text into a SpannableString in which each bracketed token that has an emoji entry is
 * covered by an ImageSpan sized to about 1.3 times the TextView's text size; tokens without an
 * entry stay as text.
 */
package com.elravio.emotionlib.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanStringUtils {

    public static SpannableString getEmotionContent(final int emotion_map_type, final Context context,
                                                    final TextView tv, String source) {
        SpannableString spannableString = new SpannableString(source);
        Resources res = context.getResources();

        // Matches "[", then one or more CJK ideographs or word characters, then "]". So "[OK]" and
        // "[微笑]" match, but "[ ]" and "[a-b]" do not.
        String regexEmotion = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern patternEmotion = Pattern.compile(regexEmotion);
        Matcher matcherEmotion = patternEmotion.matcher(spannableString);
        while (matcherEmotion.find()) {
            // 获取匹配到的具体字符
            String key = matcherEmotion.group();
            // 匹配字符串的开始位置
            int start = matcherEmotion.start();
            Integer imgRes = EmotionUtils.getImgByName(emotion_map_type, key);
            // -1 表示没有对应的表情
            if (imgRes != null && imgRes != -1) {
                // 计算高度
                int size = (int) tv.getTextSize() * 13 / 10;
                Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                if (bitmap == null) {
                    // A resource that fails to decode stops the scan; spans set for earlier tokens
                    // are kept, and later tokens stay as text.
                    return spannableString;
                }
                Bitmap bitmapScale = Bitmap.createScaledBitmap(bitmap, size, size, true);
                ImageSpan span = new ImageSpan(context, bitmapScale);
                spannableString.setSpan(span, start, start + key.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }


    /**
     * 将发送的内容转化成表情
     */
    public static SpannableString convertEmotionString(Context context, TextView mContent, String sourceStr) {
        return getEmotionContent(EmotionUtils.EMOTION_CLASSIC_TYPE, context, mContent, sourceStr);
    }


}
