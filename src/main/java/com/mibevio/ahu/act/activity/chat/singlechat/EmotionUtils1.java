/*
 * Maps 20 built-in emoticon names, built_in_aidou_01 through built_in_aidou_20, to drawable
 * resource IDs, loaded once by the static initializer. It exposes them under type 2 through
 * getImgByName and getEmojiMap, in the same way EmotionUtils exposes its classic table. The two
 * classes do not consult each other: each switch recognizes only its own type constant, so passing
 * 2 to EmotionUtils, or 1 here, gives -1 and an empty map.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

public class EmotionUtils1 {

    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    //爱逗表情
    public static final int EMOTION_AIDOU_TYPE = 2;
    public static ArrayMap<String, Integer> EMOTION_AIDOU_MAP = new ArrayMap<>();
    static {
        // Keys are bare names with two-digit, zero-padded numbers, so built_in_aidou_1 finds
        // nothing.
        EMOTION_AIDOU_MAP.put("built_in_aidou_01", R.drawable.built_in_aidou_01);
        EMOTION_AIDOU_MAP.put("built_in_aidou_02", R.drawable.built_in_aidou_02);
        EMOTION_AIDOU_MAP.put("built_in_aidou_03", R.drawable.built_in_aidou_03);
        EMOTION_AIDOU_MAP.put("built_in_aidou_04", R.drawable.built_in_aidou_04);
        EMOTION_AIDOU_MAP.put("built_in_aidou_05", R.drawable.built_in_aidou_05);
        EMOTION_AIDOU_MAP.put("built_in_aidou_06", R.drawable.built_in_aidou_06);
        EMOTION_AIDOU_MAP.put("built_in_aidou_07", R.drawable.built_in_aidou_07);
        EMOTION_AIDOU_MAP.put("built_in_aidou_08", R.drawable.built_in_aidou_08);
        EMOTION_AIDOU_MAP.put("built_in_aidou_09", R.drawable.built_in_aidou_09);
        EMOTION_AIDOU_MAP.put("built_in_aidou_10", R.drawable.built_in_aidou_10);
        EMOTION_AIDOU_MAP.put("built_in_aidou_11",R.drawable.built_in_aidou_11);
        EMOTION_AIDOU_MAP.put("built_in_aidou_12",R.drawable.built_in_aidou_12);
        EMOTION_AIDOU_MAP.put("built_in_aidou_13",R.drawable.built_in_aidou_13);
        EMOTION_AIDOU_MAP.put("built_in_aidou_14",R.drawable.built_in_aidou_14);
        EMOTION_AIDOU_MAP.put("built_in_aidou_15",R.drawable.built_in_aidou_15);
        EMOTION_AIDOU_MAP.put("built_in_aidou_16",R.drawable.built_in_aidou_16);
        EMOTION_AIDOU_MAP.put("built_in_aidou_17",R.drawable.built_in_aidou_17);
        EMOTION_AIDOU_MAP.put("built_in_aidou_18",R.drawable.built_in_aidou_18);
        EMOTION_AIDOU_MAP.put("built_in_aidou_19",R.drawable.built_in_aidou_19);
        EMOTION_AIDOU_MAP.put("built_in_aidou_20",R.drawable.built_in_aidou_20);
    }

    /**
     * Returns the drawable ID for imgName under EMOTION_AIDOU_TYPE, or -1 for any other type or an
     * unknown name; getImgByName(2, "built_in_aidou_03") gives R.drawable.built_in_aidou_03.
     */
    public static int getImgByName(int emotionType, String imgName) {
        Integer integer = null;

        switch (emotionType) {
            case EMOTION_AIDOU_TYPE:
                integer = EMOTION_AIDOU_MAP.get(imgName);
                break;
            default:
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }


        return integer == null ? -1 : integer;
    }


    /**
     * Hands out the shared map itself, or EMPTY_MAP for any other type, so changes a caller makes
     * to it persist for every later call.
     */
    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        ArrayMap<String, Integer> emojiMap;

        switch (emotionType) {
            case EMOTION_AIDOU_TYPE:
                emojiMap = EMOTION_AIDOU_MAP;
                break;
            default:
                emojiMap = EMPTY_MAP;
                break;
        }

        return emojiMap;
    }
}
