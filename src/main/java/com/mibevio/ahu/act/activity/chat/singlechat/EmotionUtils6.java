/*
 * Registers the twenty-seven emoticons of the type-7 group, each a name of the form
 * built_in_haixing_NN mapped to the drawable resource of the same name, and answers lookups
 * against them. Class initialization runs the static block once, so the map is complete before
 * getImgByName or getEmojiMap is first called. getImgByName gives a single resource ID, with -1
 * for a wrong type or an unknown name, and getEmojiMap gives the whole map, or an empty map for a
 * wrong type. Both maps are public static fields shared by all callers.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

public class EmotionUtils6 {

    /**
     * 本组表情的类型
     */
    public static final int EMOTION_HAIXING_TYPE = 7;

    // 类型不匹配时返回的空表情数据
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    /**
     * 存放的是表情String和resid之间的键值对
     */
    public static ArrayMap<String, Integer> EMOTION_HAIXING_MAP = new ArrayMap<>();

    /**
     * 从相应的表情集合中抽取相应的resid
     *
     * @param emotionType 表情的类型
     * @param imgName     resid对应的name
     * @return resid，找不到时为-1
     */
    public static int getImgByName(int emotionType, String imgName) {
        // Boxed Integer rather than int, because ArrayMap.get signals a missing key with null and
        // the value can only be unboxed after that check.
        Integer integer = null;
        switch (emotionType) {
            case EMOTION_HAIXING_TYPE:
                integer = EMOTION_HAIXING_MAP.get(imgName);
                break;
            default:
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
        }
        // The -1 result cannot tell a wrong type from a missing name; the only difference is that
        // a wrong type also calls LogUtils.e.
        return integer == null ? -1 : integer;
    }

    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        ArrayMap<String, Integer> emojiMap = null;
        // A type other than 7, such as the 8 used by EmotionUtils7, gets EMPTY_MAP, so iterating
        // the result yields nothing.
        switch (emotionType) {

            case EMOTION_HAIXING_TYPE:
                emojiMap = EMOTION_HAIXING_MAP;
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

        // Names and drawable fields match one to one, _01 through _27; adding an emoticon needs
        // both a drawable resource of that name, so that R.drawable has the field, and a put line
        // here.
        EMOTION_HAIXING_MAP.put("built_in_haixing_01", R.drawable.built_in_haixing_01);
        EMOTION_HAIXING_MAP.put("built_in_haixing_02", R.drawable.built_in_haixing_02);
        EMOTION_HAIXING_MAP.put("built_in_haixing_03", R.drawable.built_in_haixing_03);
        EMOTION_HAIXING_MAP.put("built_in_haixing_04", R.drawable.built_in_haixing_04);
        EMOTION_HAIXING_MAP.put("built_in_haixing_05", R.drawable.built_in_haixing_05);
        EMOTION_HAIXING_MAP.put("built_in_haixing_06", R.drawable.built_in_haixing_06);
        EMOTION_HAIXING_MAP.put("built_in_haixing_07", R.drawable.built_in_haixing_07);
        EMOTION_HAIXING_MAP.put("built_in_haixing_08", R.drawable.built_in_haixing_08);
        EMOTION_HAIXING_MAP.put("built_in_haixing_09", R.drawable.built_in_haixing_09);
        EMOTION_HAIXING_MAP.put("built_in_haixing_10", R.drawable.built_in_haixing_10);
        EMOTION_HAIXING_MAP.put("built_in_haixing_11", R.drawable.built_in_haixing_11);
        EMOTION_HAIXING_MAP.put("built_in_haixing_12", R.drawable.built_in_haixing_12);
        EMOTION_HAIXING_MAP.put("built_in_haixing_13", R.drawable.built_in_haixing_13);
        EMOTION_HAIXING_MAP.put("built_in_haixing_14", R.drawable.built_in_haixing_14);
        EMOTION_HAIXING_MAP.put("built_in_haixing_15", R.drawable.built_in_haixing_15);
        EMOTION_HAIXING_MAP.put("built_in_haixing_16", R.drawable.built_in_haixing_16);
        EMOTION_HAIXING_MAP.put("built_in_haixing_17", R.drawable.built_in_haixing_17);
        EMOTION_HAIXING_MAP.put("built_in_haixing_18", R.drawable.built_in_haixing_18);
        EMOTION_HAIXING_MAP.put("built_in_haixing_19", R.drawable.built_in_haixing_19);
        EMOTION_HAIXING_MAP.put("built_in_haixing_20", R.drawable.built_in_haixing_20);
        EMOTION_HAIXING_MAP.put("built_in_haixing_21", R.drawable.built_in_haixing_21);
        EMOTION_HAIXING_MAP.put("built_in_haixing_22", R.drawable.built_in_haixing_22);
        EMOTION_HAIXING_MAP.put("built_in_haixing_23", R.drawable.built_in_haixing_23);
        EMOTION_HAIXING_MAP.put("built_in_haixing_24", R.drawable.built_in_haixing_24);
        EMOTION_HAIXING_MAP.put("built_in_haixing_25", R.drawable.built_in_haixing_25);
        EMOTION_HAIXING_MAP.put("built_in_haixing_26", R.drawable.built_in_haixing_26);
        EMOTION_HAIXING_MAP.put("built_in_haixing_27", R.drawable.built_in_haixing_27);

    }
}
