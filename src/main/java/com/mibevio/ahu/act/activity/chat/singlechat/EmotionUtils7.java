/*
 * Keeps the largest of these fixed emoticon tables: thirty-six names of the type-8 group, each
 * mapped to a drawable resource ID of the same name. The static block loads them once at class
 * initialization, and the two static methods only read the map afterwards. getImgByName resolves
 * one name, returning -1 when the type is not 8 or the name is absent, and getEmojiMap exposes the
 * entire map for type 8 and EMPTY_MAP otherwise. Because each method repeats the type test, a
 * caller holding a type value must use the class whose constant matches it.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

public class EmotionUtils7 {

    /**
     * 本组表情的类型
     */
    public static final int EMOTION_LOVE_TYPE = 8;

    // 类型不匹配时返回的空表情数据
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    /**
     * 存放的是表情String和resid之间的键值对
     */
    public static ArrayMap<String, Integer> EMOTION_LOVE_MAP = new ArrayMap<>();

    /**
     * 从相应的表情集合中抽取相应的resid
     *
     * @param emotionType 表情的类型
     * @param imgName     resid对应的name
     * @return resid，找不到时为-1
     */
    public static int getImgByName(int emotionType, String imgName) {
        Integer integer = null;
        switch (emotionType) {
            // Type 8 is the only accepted value; with type 8 and "built_in_love_36" the result is
            // R.drawable.built_in_love_36, while "built_in_love_37" is not loaded and gives -1.
            case EMOTION_LOVE_TYPE:
                integer = EMOTION_LOVE_MAP.get(imgName);
                break;
            default:
                // The log call is the only trace of a wrong type, because the return value alone
                // looks the same as an unknown name.
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
        }
        return integer == null ? -1 : integer;
    }

    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        // Both branches assign, so the null starting value never reaches the caller.
        ArrayMap<String, Integer> emojiMap = null;
        switch (emotionType) {

            case EMOTION_LOVE_TYPE:
                emojiMap = EMOTION_LOVE_MAP;
                break;
            default:
                emojiMap = EMPTY_MAP;
                break;
        }
        return emojiMap;
    }


    /**
     * 装载表情Map，即构造表情与resid之间的映射
     */
    static {

        // Thirty-six puts, _01 to _36, each pair a name with the R.drawable field of the same
        // spelling; since ArrayMap keeps its keys ordered by hash code, iterating the returned map
        // need not follow these numbers.
        EMOTION_LOVE_MAP.put("built_in_love_01", R.drawable.built_in_love_01);
        EMOTION_LOVE_MAP.put("built_in_love_02", R.drawable.built_in_love_02);
        EMOTION_LOVE_MAP.put("built_in_love_03", R.drawable.built_in_love_03);
        EMOTION_LOVE_MAP.put("built_in_love_04", R.drawable.built_in_love_04);
        EMOTION_LOVE_MAP.put("built_in_love_05", R.drawable.built_in_love_05);
        EMOTION_LOVE_MAP.put("built_in_love_06", R.drawable.built_in_love_06);
        EMOTION_LOVE_MAP.put("built_in_love_07", R.drawable.built_in_love_07);
        EMOTION_LOVE_MAP.put("built_in_love_08", R.drawable.built_in_love_08);
        EMOTION_LOVE_MAP.put("built_in_love_09", R.drawable.built_in_love_09);
        EMOTION_LOVE_MAP.put("built_in_love_10", R.drawable.built_in_love_10);
        EMOTION_LOVE_MAP.put("built_in_love_11", R.drawable.built_in_love_11);
        EMOTION_LOVE_MAP.put("built_in_love_12", R.drawable.built_in_love_12);
        EMOTION_LOVE_MAP.put("built_in_love_13", R.drawable.built_in_love_13);
        EMOTION_LOVE_MAP.put("built_in_love_14", R.drawable.built_in_love_14);
        EMOTION_LOVE_MAP.put("built_in_love_15", R.drawable.built_in_love_15);
        EMOTION_LOVE_MAP.put("built_in_love_16", R.drawable.built_in_love_16);
        EMOTION_LOVE_MAP.put("built_in_love_17", R.drawable.built_in_love_17);
        EMOTION_LOVE_MAP.put("built_in_love_18", R.drawable.built_in_love_18);
        EMOTION_LOVE_MAP.put("built_in_love_19", R.drawable.built_in_love_19);
        EMOTION_LOVE_MAP.put("built_in_love_20", R.drawable.built_in_love_20);
        EMOTION_LOVE_MAP.put("built_in_love_21", R.drawable.built_in_love_21);
        EMOTION_LOVE_MAP.put("built_in_love_22", R.drawable.built_in_love_22);
        EMOTION_LOVE_MAP.put("built_in_love_23", R.drawable.built_in_love_23);
        EMOTION_LOVE_MAP.put("built_in_love_24", R.drawable.built_in_love_24);
        EMOTION_LOVE_MAP.put("built_in_love_25", R.drawable.built_in_love_25);
        EMOTION_LOVE_MAP.put("built_in_love_26", R.drawable.built_in_love_26);
        EMOTION_LOVE_MAP.put("built_in_love_27", R.drawable.built_in_love_27);
        EMOTION_LOVE_MAP.put("built_in_love_28", R.drawable.built_in_love_28);
        EMOTION_LOVE_MAP.put("built_in_love_29", R.drawable.built_in_love_29);
        EMOTION_LOVE_MAP.put("built_in_love_30", R.drawable.built_in_love_30);
        EMOTION_LOVE_MAP.put("built_in_love_31", R.drawable.built_in_love_31);
        EMOTION_LOVE_MAP.put("built_in_love_32", R.drawable.built_in_love_32);
        EMOTION_LOVE_MAP.put("built_in_love_33", R.drawable.built_in_love_33);
        EMOTION_LOVE_MAP.put("built_in_love_34", R.drawable.built_in_love_34);
        EMOTION_LOVE_MAP.put("built_in_love_35", R.drawable.built_in_love_35);
        EMOTION_LOVE_MAP.put("built_in_love_36", R.drawable.built_in_love_36);

    }
}
