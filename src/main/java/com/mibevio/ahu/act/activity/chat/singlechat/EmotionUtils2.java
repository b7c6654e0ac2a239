/*
 * Maps the fifteen fixed emoticon names of the group with type value 3 to drawable resource IDs,
 * and answers lookups by type and name. The static block fills the map once when the class is
 * first initialized, so both lookup methods see every entry from their first call. getImgByName
 * resolves one name to an ID, and getEmojiMap hands out the whole map; both use the type only to
 * choose between this group's map and nothing.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

public class EmotionUtils2 {

    /**
     * 本组表情的类型
     */
    public static final int EMOTION_ANDA_TYPE = 3;

    // 类型不匹配时返回的空表情数据
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    /**
     * 存放的是表情String和resid之间的键值对
     */
    public static ArrayMap<String, Integer> EMOTION_ANDA_MAP = new ArrayMap<>();

    /**
     * 从相应的表情集合中抽取相应的resid
     *
     * @param emotionType 表情的类型
     * @param imgName     resid对应的name
     * @return resid，找不到时为-1
     */
    public static int getImgByName(int emotionType, String imgName) {
        // Starts as null so that both an unknown type and a name missing from the map end in the
        // -1 return below.
        Integer integer = null;
        switch (emotionType) {
            case EMOTION_ANDA_TYPE:
                integer = EMOTION_ANDA_MAP.get(imgName);
                break;
            default:
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
        }
        // For example, type 3 with "built_in_anda_04" yields R.drawable.built_in_anda_04, while
        // type 4, or the name "built_in_anda_16", leaves integer null and yields -1, so callers
        // must test for -1 before using the result as a resource.
        return integer == null ? -1 : integer;
    }

    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        ArrayMap<String, Integer> emojiMap = null;
        switch (emotionType) {

            case EMOTION_ANDA_TYPE:
                emojiMap = EMOTION_ANDA_MAP;
                break;
            default:
                emojiMap = EMPTY_MAP;
                break;
        }
        // Returns the stored map object itself, so entries a caller adds or removes change later
        // getImgByName results for everyone.
        return emojiMap;
    }


    /**
     * 装载表情Map，即构造表情与resid之间的映射
     */
    static {

        EMOTION_ANDA_MAP.put("built_in_anda_01", R.drawable.built_in_anda_01);
        EMOTION_ANDA_MAP.put("built_in_anda_02", R.drawable.built_in_anda_02);
        EMOTION_ANDA_MAP.put("built_in_anda_03", R.drawable.built_in_anda_03);
        EMOTION_ANDA_MAP.put("built_in_anda_04", R.drawable.built_in_anda_04);
        EMOTION_ANDA_MAP.put("built_in_anda_05", R.drawable.built_in_anda_05);


        EMOTION_ANDA_MAP.put("built_in_anda_06",R.drawable.built_in_anda_06);
        EMOTION_ANDA_MAP.put("built_in_anda_07",R.drawable.built_in_anda_07);
        EMOTION_ANDA_MAP.put("built_in_anda_08",R.drawable.built_in_anda_08);
        EMOTION_ANDA_MAP.put("built_in_anda_09",R.drawable.built_in_anda_09);
        EMOTION_ANDA_MAP.put("built_in_anda_10",R.drawable.built_in_anda_10);
        EMOTION_ANDA_MAP.put("built_in_anda_11",R.drawable.built_in_anda_11);
        EMOTION_ANDA_MAP.put("built_in_anda_12",R.drawable.built_in_anda_12);
        EMOTION_ANDA_MAP.put("built_in_anda_13",R.drawable.built_in_anda_13);
        EMOTION_ANDA_MAP.put("built_in_anda_14",R.drawable.built_in_anda_14);
        EMOTION_ANDA_MAP.put("built_in_anda_15",R.drawable.built_in_anda_15);

    }
}
