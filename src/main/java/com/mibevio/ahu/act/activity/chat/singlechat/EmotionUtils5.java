/*
 * Provides the sixteen emoticon entries of the type-6 group as a name to drawable resource ID map,
 * filled by the static block at class initialization. getImgByName turns a type and a name into
 * one resource ID or -1, and getEmojiMap returns the full map for type 6 or an empty one for any
 * other type.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

public class EmotionUtils5 {

    /**
     * 本组表情的类型
     */
    public static final int EMOTION_CHICKEN_TYPE = 6;

    // 类型不匹配时返回的空表情数据
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    /**
     * 存放的是表情String和resid之间的键值对
     */
    public static ArrayMap<String, Integer> EMOTION_CHICKEN_MAP = new ArrayMap<>();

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
            case EMOTION_CHICKEN_TYPE:
                // Keys include a "_soup" segment that the type constant's name lacks: (6,
                // "built_in_chicken_01") returns -1, while (6, "built_in_chicken_soup_01") returns
                // R.drawable.built_in_chicken_soup_01.
                integer = EMOTION_CHICKEN_MAP.get(imgName);
                break;
            default:
                // No break follows because default is the last label; control leaves the switch
                // with integer still null.
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
        }
        return integer == null ? -1 : integer;
    }

    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        ArrayMap<String, Integer> emojiMap = null;
        switch (emotionType) {

            case EMOTION_CHICKEN_TYPE:
                // The stored map itself is returned, not a copy, so changes a caller makes to it
                // are seen by later getImgByName calls.
                emojiMap = EMOTION_CHICKEN_MAP;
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

        // ArrayMap.put replaces the value for an existing key, so repeating a name in this block
        // would keep only the last resource ID and reduce the entry count by one.
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_01",R.drawable.built_in_chicken_soup_01);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_02",R.drawable.built_in_chicken_soup_02);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_03",R.drawable.built_in_chicken_soup_03);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_04",R.drawable.built_in_chicken_soup_04);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_05",R.drawable.built_in_chicken_soup_05);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_06",R.drawable.built_in_chicken_soup_06);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_07",R.drawable.built_in_chicken_soup_07);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_08",R.drawable.built_in_chicken_soup_08);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_09",R.drawable.built_in_chicken_soup_09);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_10",R.drawable.built_in_chicken_soup_10);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_11",R.drawable.built_in_chicken_soup_11);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_12",R.drawable.built_in_chicken_soup_12);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_13",R.drawable.built_in_chicken_soup_13);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_14",R.drawable.built_in_chicken_soup_14);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_15",R.drawable.built_in_chicken_soup_15);
        EMOTION_CHICKEN_MAP.put("built_in_chicken_soup_16",R.drawable.built_in_chicken_soup_16);


    }
}
