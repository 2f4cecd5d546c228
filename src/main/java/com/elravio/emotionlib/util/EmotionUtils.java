/*
 * Maps bracketed emoticon tokens such as "[微笑]" to drawable resource ids, grouped by an integer
 * set type of which only EMOTION_CLASSIC_TYPE has entries. The classic map is filled once in the
 * static initializer when the class loads. getImgByName looks up one token's resource id, and
 * getEmojiMap hands out a whole set. Both switch on the type, so a new set needs a constant, a map
 * and a case in each switch. Callers get the map objects themselves, so the two static fields are
 * shared by every caller.
 */
package com.elravio.emotionlib.util;

import android.support.v4.util.ArrayMap;

import com.elravio.emotionlib.R;

public class EmotionUtils {
    /**
     * Only value either switch recognizes; any other type gets -1 from getImgByName and EMPTY_MAP
     * from getEmojiMap.
     */
    public static final int EMOTION_CLASSIC_TYPE = 1;  //经典表情类型


    /**
     * Returned by getEmojiMap for unknown types; it starts empty, but it is a mutable public
     * static field, so anything a caller puts into it shows up for every later unknown-type
     * request.
     */
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();
    /**
     * Keys include the square brackets because SpanStringUtils looks up the whole matched text,
     * brackets and all; a key without brackets would never be found. ArrayMap keeps its entries
     * ordered by key hash, so iteration order need not follow the emoji_NN numbering.
     */
    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP = new ArrayMap<>();


    static {
        // 105 entries, emoji_00 through emoji_104, one per token; a repeated key would overwrite
        // the earlier entry, since put replaces the value.
        EMOTION_CLASSIC_MAP.put("[微笑]", R.drawable.emoji_00);
        EMOTION_CLASSIC_MAP.put("[撇嘴]", R.drawable.emoji_01);
        EMOTION_CLASSIC_MAP.put("[色]", R.drawable.emoji_02);
        EMOTION_CLASSIC_MAP.put("[发呆]", R.drawable.emoji_03);
        EMOTION_CLASSIC_MAP.put("[得意]", R.drawable.emoji_04);
        EMOTION_CLASSIC_MAP.put("[流泪]", R.drawable.emoji_05);
        EMOTION_CLASSIC_MAP.put("[害羞]", R.drawable.emoji_06);
        EMOTION_CLASSIC_MAP.put("[闭嘴]", R.drawable.emoji_07);
        EMOTION_CLASSIC_MAP.put("[睡]", R.drawable.emoji_08);
        EMOTION_CLASSIC_MAP.put("[大哭]", R.drawable.emoji_09);
        EMOTION_CLASSIC_MAP.put("[尴尬]", R.drawable.emoji_10);
        EMOTION_CLASSIC_MAP.put("[发怒]", R.drawable.emoji_11);
        EMOTION_CLASSIC_MAP.put("[调皮]", R.drawable.emoji_12);
        EMOTION_CLASSIC_MAP.put("[呲牙]", R.drawable.emoji_13);
        EMOTION_CLASSIC_MAP.put("[惊讶]", R.drawable.emoji_14);
        EMOTION_CLASSIC_MAP.put("[难过]", R.drawable.emoji_15);
        EMOTION_CLASSIC_MAP.put("[酷]", R.drawable.emoji_16);
        EMOTION_CLASSIC_MAP.put("[冷汗]", R.drawable.emoji_17);
        EMOTION_CLASSIC_MAP.put("[抓狂]", R.drawable.emoji_18);
        EMOTION_CLASSIC_MAP.put("[吐]", R.drawable.emoji_19);
        EMOTION_CLASSIC_MAP.put("[偷笑]", R.drawable.emoji_20);
        EMOTION_CLASSIC_MAP.put("[可爱]", R.drawable.emoji_21);
        EMOTION_CLASSIC_MAP.put("[白眼]", R.drawable.emoji_22);
        EMOTION_CLASSIC_MAP.put("[傲慢]", R.drawable.emoji_23);
        EMOTION_CLASSIC_MAP.put("[饥饿]", R.drawable.emoji_24);
        EMOTION_CLASSIC_MAP.put("[困]", R.drawable.emoji_25);
        EMOTION_CLASSIC_MAP.put("[惊恐]", R.drawable.emoji_26);
        EMOTION_CLASSIC_MAP.put("[流汗]", R.drawable.emoji_27);
        EMOTION_CLASSIC_MAP.put("[憨笑]", R.drawable.emoji_28);
        EMOTION_CLASSIC_MAP.put("[悠闲]", R.drawable.emoji_29);
        EMOTION_CLASSIC_MAP.put("[奋斗]", R.drawable.emoji_30);
        EMOTION_CLASSIC_MAP.put("[咒骂]", R.drawable.emoji_31);
        EMOTION_CLASSIC_MAP.put("[疑问]", R.drawable.emoji_32);
        EMOTION_CLASSIC_MAP.put("[嘘]", R.drawable.emoji_33);
        EMOTION_CLASSIC_MAP.put("[晕]", R.drawable.emoji_34);
        EMOTION_CLASSIC_MAP.put("[折磨]", R.drawable.emoji_35);
        EMOTION_CLASSIC_MAP.put("[衰]", R.drawable.emoji_36);
        EMOTION_CLASSIC_MAP.put("[骷髅]", R.drawable.emoji_37);
        EMOTION_CLASSIC_MAP.put("[敲打]", R.drawable.emoji_38);
        EMOTION_CLASSIC_MAP.put("[再见]", R.drawable.emoji_39);
        EMOTION_CLASSIC_MAP.put("[擦汗]", R.drawable.emoji_40);
        EMOTION_CLASSIC_MAP.put("[抠鼻]", R.drawable.emoji_41);
        EMOTION_CLASSIC_MAP.put("[鼓掌]", R.drawable.emoji_42);
        EMOTION_CLASSIC_MAP.put("[糗大了]", R.drawable.emoji_43);
        EMOTION_CLASSIC_MAP.put("[坏笑]", R.drawable.emoji_44);
        EMOTION_CLASSIC_MAP.put("[左哼哼]", R.drawable.emoji_45);
        EMOTION_CLASSIC_MAP.put("[右哼哼]", R.drawable.emoji_46);
        EMOTION_CLASSIC_MAP.put("[哈欠]", R.drawable.emoji_47);
        EMOTION_CLASSIC_MAP.put("[鄙视]", R.drawable.emoji_48);
        EMOTION_CLASSIC_MAP.put("[委屈]", R.drawable.emoji_49);
        EMOTION_CLASSIC_MAP.put("[快哭了]", R.drawable.emoji_50);
        EMOTION_CLASSIC_MAP.put("[阴险]", R.drawable.emoji_51);
        EMOTION_CLASSIC_MAP.put("[亲亲]", R.drawable.emoji_52);
        EMOTION_CLASSIC_MAP.put("[吓]", R.drawable.emoji_53);
        EMOTION_CLASSIC_MAP.put("[可怜]", R.drawable.emoji_54);
        EMOTION_CLASSIC_MAP.put("[菜刀]", R.drawable.emoji_55);
        EMOTION_CLASSIC_MAP.put("[西瓜]", R.drawable.emoji_56);
        EMOTION_CLASSIC_MAP.put("[啤酒]", R.drawable.emoji_57);
        EMOTION_CLASSIC_MAP.put("[篮球]", R.drawable.emoji_58);
        EMOTION_CLASSIC_MAP.put("[乒乓]", R.drawable.emoji_59);
        EMOTION_CLASSIC_MAP.put("[咖啡]", R.drawable.emoji_60);
        EMOTION_CLASSIC_MAP.put("[饭]", R.drawable.emoji_61);
        EMOTION_CLASSIC_MAP.put("[猪头]", R.drawable.emoji_62);
        EMOTION_CLASSIC_MAP.put("[玫瑰]", R.drawable.emoji_63);
        EMOTION_CLASSIC_MAP.put("[凋谢]", R.drawable.emoji_64);
        EMOTION_CLASSIC_MAP.put("[嘴唇]", R.drawable.emoji_65);
        EMOTION_CLASSIC_MAP.put("[爱心]", R.drawable.emoji_66);
        EMOTION_CLASSIC_MAP.put("[心碎了]", R.drawable.emoji_67);
        EMOTION_CLASSIC_MAP.put("[蛋糕]", R.drawable.emoji_68);
        EMOTION_CLASSIC_MAP.put("[闪电]", R.drawable.emoji_69);
        EMOTION_CLASSIC_MAP.put("[炸弹]", R.drawable.emoji_70);
        EMOTION_CLASSIC_MAP.put("[刀]", R.drawable.emoji_71);
        EMOTION_CLASSIC_MAP.put("[足球]", R.drawable.emoji_72);
        EMOTION_CLASSIC_MAP.put("[瓢虫]", R.drawable.emoji_73);
        EMOTION_CLASSIC_MAP.put("[便便]", R.drawable.emoji_74);
        EMOTION_CLASSIC_MAP.put("[月亮]", R.drawable.emoji_75);
        EMOTION_CLASSIC_MAP.put("[太阳]", R.drawable.emoji_76);
        EMOTION_CLASSIC_MAP.put("[礼物]", R.drawable.emoji_77);
        EMOTION_CLASSIC_MAP.put("[拥抱]", R.drawable.emoji_78);
        EMOTION_CLASSIC_MAP.put("[强]", R.drawable.emoji_79);
        EMOTION_CLASSIC_MAP.put("[弱]", R.drawable.emoji_80);
        EMOTION_CLASSIC_MAP.put("[握手]", R.drawable.emoji_81);
        EMOTION_CLASSIC_MAP.put("[胜利]", R.drawable.emoji_82);
        EMOTION_CLASSIC_MAP.put("[抱拳]", R.drawable.emoji_83);
        EMOTION_CLASSIC_MAP.put("[勾引]", R.drawable.emoji_84);
        EMOTION_CLASSIC_MAP.put("[拳头]", R.drawable.emoji_85);
        EMOTION_CLASSIC_MAP.put("[差劲]", R.drawable.emoji_86);
        EMOTION_CLASSIC_MAP.put("[爱你]", R.drawable.emoji_87);
        EMOTION_CLASSIC_MAP.put("[NO]", R.drawable.emoji_88);
        EMOTION_CLASSIC_MAP.put("[OK]", R.drawable.emoji_89);
        EMOTION_CLASSIC_MAP.put("[爱情]", R.drawable.emoji_90);
        EMOTION_CLASSIC_MAP.put("[飞吻]", R.drawable.emoji_91);
        EMOTION_CLASSIC_MAP.put("[跳跳]", R.drawable.emoji_92);
        EMOTION_CLASSIC_MAP.put("[发抖]", R.drawable.emoji_93);
        EMOTION_CLASSIC_MAP.put("[怄火]", R.drawable.emoji_94);
        EMOTION_CLASSIC_MAP.put("[转圈]", R.drawable.emoji_95);
        EMOTION_CLASSIC_MAP.put("[磕头]", R.drawable.emoji_96);
        EMOTION_CLASSIC_MAP.put("[回头]", R.drawable.emoji_97);
        EMOTION_CLASSIC_MAP.put("[跳绳]", R.drawable.emoji_98);
        EMOTION_CLASSIC_MAP.put("[投降]", R.drawable.emoji_99);
        EMOTION_CLASSIC_MAP.put("[激动]", R.drawable.emoji_100);
        EMOTION_CLASSIC_MAP.put("[街舞]", R.drawable.emoji_101);
        EMOTION_CLASSIC_MAP.put("[献吻]", R.drawable.emoji_102);
        EMOTION_CLASSIC_MAP.put("[左太极]", R.drawable.emoji_103);
        EMOTION_CLASSIC_MAP.put("[右太极]", R.drawable.emoji_104);
    }

    /**
     * Returns the drawable id for imgName in the set named by EmotionType, or -1 when the type is
     * unknown or the token is not a key. For example, type 1 with "[OK]" yields
     * R.drawable.emoji_89, while type 1 with "OK" (no brackets) yields -1. A null imgName has no
     * entry and also gives -1.
     */
    public static int getImgByName(int EmotionType, String imgName) {
        Integer integer = null;
        switch (EmotionType) {
            case EMOTION_CLASSIC_TYPE:
                integer = EMOTION_CLASSIC_MAP.get(imgName);
                break;
            default:
                // An unknown type is only logged; execution goes on to return -1 rather than
                // throwing.
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }
        // Unboxing a null Integer would throw NullPointerException, so a missing key is turned
        // into -1 before the primitive int is returned.
        return integer == null ? -1 : integer;
    }

    /**
     * 获取表情集合
     *
     * @param EmotionType 表情集合类型
     */
    public static ArrayMap<String, Integer> getEmojiMap(int EmotionType) {
        // Returns the live map, not a copy, so adding or removing entries through the result
        // changes what getImgByName finds. Unknown types get EMPTY_MAP instead of null, so callers
        // can iterate the result without a null check.
        ArrayMap<String, Integer> targetEmojiMap = null;
        switch (EmotionType) {
            case EMOTION_CLASSIC_TYPE:
                targetEmojiMap = EMOTION_CLASSIC_MAP;
                break;
            default:
                targetEmojiMap = EMPTY_MAP;
                break;
        }
        return targetEmojiMap;
    }
}
