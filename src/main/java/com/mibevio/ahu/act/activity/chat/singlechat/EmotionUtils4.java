/*
 * Maps the nineteen emoticon names of the type-5 group to drawable resource IDs and lets callers
 * fetch one ID or the whole table. The table is a static map filled once at class initialization,
 * before either method can run, and it is shared by every caller. getImgByName and getEmojiMap
 * select by the same type test, so a type they reject yields -1 from one and an empty map from the
 * other.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

public class EmotionUtils4 {

    /**
     * 本组表情的类型
     */
    public static final int EMOTION_BABY_TYPE = 5;

    // 类型不匹配时返回的空表情数据
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    /**
     * 存放的是表情String和resid之间的键值对
     */
    public static ArrayMap<String, Integer> EMOTION_BABY_MAP = new ArrayMap<>();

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
            case EMOTION_BABY_TYPE:
                // ArrayMap.get returns null for a key it lacks, which the return below turns into
                // -1 just as it does for an unmatched type.
                integer = EMOTION_BABY_MAP.get(imgName);
                break;
            default:
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
        }
        // For example, (5, "built_in_baby_12") returns R.drawable.built_in_baby_12, and (5,
        // "built_in_baby_20") returns -1.
        return integer == null ? -1 : integer;
    }

    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        ArrayMap<String, Integer> emojiMap = null;
        switch (emotionType) {

            case EMOTION_BABY_TYPE:
                emojiMap = EMOTION_BABY_MAP;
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

        // The map field is declared above this block and static initializers run in textual order,
        // so the map already exists when these puts execute.
        EMOTION_BABY_MAP.put("built_in_baby_01",R.drawable.built_in_baby_01);
        EMOTION_BABY_MAP.put("built_in_baby_02",R.drawable.built_in_baby_02);
        EMOTION_BABY_MAP.put("built_in_baby_03",R.drawable.built_in_baby_03);
        EMOTION_BABY_MAP.put("built_in_baby_04",R.drawable.built_in_baby_04);
        EMOTION_BABY_MAP.put("built_in_baby_05",R.drawable.built_in_baby_05);
        EMOTION_BABY_MAP.put("built_in_baby_06",R.drawable.built_in_baby_06);
        EMOTION_BABY_MAP.put("built_in_baby_07",R.drawable.built_in_baby_07);
        EMOTION_BABY_MAP.put("built_in_baby_08",R.drawable.built_in_baby_08);
        EMOTION_BABY_MAP.put("built_in_baby_09",R.drawable.built_in_baby_09);
        EMOTION_BABY_MAP.put("built_in_baby_10",R.drawable.built_in_baby_10);




        EMOTION_BABY_MAP.put("built_in_baby_11",R.drawable.built_in_baby_11);
        EMOTION_BABY_MAP.put("built_in_baby_12",R.drawable.built_in_baby_12);
        EMOTION_BABY_MAP.put("built_in_baby_13",R.drawable.built_in_baby_13);
        EMOTION_BABY_MAP.put("built_in_baby_14",R.drawable.built_in_baby_14);
        EMOTION_BABY_MAP.put("built_in_baby_15",R.drawable.built_in_baby_15);
        EMOTION_BABY_MAP.put("built_in_baby_16",R.drawable.built_in_baby_16);
        EMOTION_BABY_MAP.put("built_in_baby_17",R.drawable.built_in_baby_17);
        EMOTION_BABY_MAP.put("built_in_baby_18",R.drawable.built_in_baby_18);
        EMOTION_BABY_MAP.put("built_in_baby_19",R.drawable.built_in_baby_19);


    }
}
