/*
 * Holds the nineteen fixed emoticon names of the group with type value 4, each mapped to its
 * drawable resource ID, and looks them up by type and name. The static block fills the map when
 * the class initializes; getImgByName reads one entry and getEmojiMap returns the whole map. A
 * type other than 4 is not an error: it gives -1 or an empty map.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

public class EmotionUtils3 {

    /**
     * 本组表情的类型
     */
    public static final int EMOTION_ANXIAOPANG_TYPE = 4;

    // 类型不匹配时返回的空表情数据
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    /**
     * 存放的是表情String和resid之间的键值对
     */
    public static ArrayMap<String, Integer> EMOTION_ANXIAOPANG_MAP = new ArrayMap<>();

    /**
     * 从相应的表情集合中抽取相应的resid
     *
     * @param emotionType 表情的类型
     * @param imgName     resid对应的name
     * @return resid，找不到时为-1
     */
    public static int getImgByName(int emotionType, String imgName) {
        Integer integer = null;
        // Only type 4 reaches the map; any other value, including 3, 5, 6, 7 and 8 used by the
        // other emotion classes in this package, drops to default and leaves integer null.
        switch (emotionType) {
            case EMOTION_ANXIAOPANG_TYPE:
                integer = EMOTION_ANXIAOPANG_MAP.get(imgName);
                break;
        default:
            LogUtils.e("the emojiMap is null!! Handle Yourself ");
        }
        return integer == null ? -1 : integer;
    }

    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        // Type 4 gives the filled map and any other value gives this class's own EMPTY_MAP, a
        // separate object from the EMPTY_MAP of the other emotion classes; both branches assign,
        // so the null start value is always replaced.
        ArrayMap<String, Integer> emojiMap = null;
        switch (emotionType) {

            case EMOTION_ANXIAOPANG_TYPE:
                emojiMap = EMOTION_ANXIAOPANG_MAP;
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

        // Entries run from _01 to _19 with two-digit numbers, so a lookup of
        // "built_in_anxiaopang_1" finds nothing and returns -1.
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_01",R.drawable.built_in_anxiaopang_01);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_02",R.drawable.built_in_anxiaopang_02);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_03",R.drawable.built_in_anxiaopang_03);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_04",R.drawable.built_in_anxiaopang_04);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_05",R.drawable.built_in_anxiaopang_05);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_06",R.drawable.built_in_anxiaopang_06);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_07",R.drawable.built_in_anxiaopang_07);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_08",R.drawable.built_in_anxiaopang_08);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_09",R.drawable.built_in_anxiaopang_09);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_10",R.drawable.built_in_anxiaopang_10);




        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_11",R.drawable.built_in_anxiaopang_11);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_12",R.drawable.built_in_anxiaopang_12);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_13",R.drawable.built_in_anxiaopang_13);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_14",R.drawable.built_in_anxiaopang_14);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_15",R.drawable.built_in_anxiaopang_15);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_16",R.drawable.built_in_anxiaopang_16);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_17",R.drawable.built_in_anxiaopang_17);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_18",R.drawable.built_in_anxiaopang_18);
        EMOTION_ANXIAOPANG_MAP.put("built_in_anxiaopang_19",R.drawable.built_in_anxiaopang_19);


    }
}
