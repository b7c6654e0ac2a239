/*
 * Maps sticker names to drawable resource ids for one sticker set, which is chosen by the integer
 * type 9. A static initializer fills EMOTION_PANDA_MAP with 37 name-to-drawable entries when the
 * class loads, so both lookups see the full map from their first call. getImgByName turns one name
 * into an id and returns -1 when the type is unknown or the name is absent. getEmojiMap returns
 * the whole map for a type and falls back to an empty map instead of null. Both maps are public
 * static fields, so every caller works on the same instances.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

/**
 * 此类用于显示表情
 *
 */

public class EmotionUtils8 {
    /**
     * 对应type  用于获取相应的map集合
     */
    public static final int EMOTION_PANDA_TYPE = 9;                         //熊猫表情类型

    /**
     * Returned by getEmojiMap for any type other than 9, so callers can iterate the result without
     * a null check; it stays empty unless a caller adds to it.
     */
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();   //避免空值
    public static ArrayMap<String, Integer> EMOTION_PANDA_MAP = new ArrayMap<>();   //表情包


    static {                //熊猫类型
        // Each key is the drawable's own name, so built_in_panda_05 maps to
        // R.drawable.built_in_panda_05; ArrayMap orders entries by key hash, so iteration order
        // need not follow the order of these puts.
        EMOTION_PANDA_MAP.put("built_in_panda_01", R.drawable.built_in_panda_01);
        EMOTION_PANDA_MAP.put("built_in_panda_02", R.drawable.built_in_panda_02);
        EMOTION_PANDA_MAP.put("built_in_panda_03", R.drawable.built_in_panda_03);
        EMOTION_PANDA_MAP.put("built_in_panda_04", R.drawable.built_in_panda_04);
        EMOTION_PANDA_MAP.put("built_in_panda_05", R.drawable.built_in_panda_05);
        EMOTION_PANDA_MAP.put("built_in_panda_06", R.drawable.built_in_panda_06);
        EMOTION_PANDA_MAP.put("built_in_panda_07", R.drawable.built_in_panda_07);
        EMOTION_PANDA_MAP.put("built_in_panda_08", R.drawable.built_in_panda_08);
        EMOTION_PANDA_MAP.put("built_in_panda_09", R.drawable.built_in_panda_09);
        EMOTION_PANDA_MAP.put("built_in_panda_10", R.drawable.built_in_panda_10);
        EMOTION_PANDA_MAP.put("built_in_panda_11", R.drawable.built_in_panda_11);
        EMOTION_PANDA_MAP.put("built_in_panda_12", R.drawable.built_in_panda_12);
        EMOTION_PANDA_MAP.put("built_in_panda_13", R.drawable.built_in_panda_13);
        EMOTION_PANDA_MAP.put("built_in_panda_14", R.drawable.built_in_panda_14);
        EMOTION_PANDA_MAP.put("built_in_panda_15", R.drawable.built_in_panda_15);
        EMOTION_PANDA_MAP.put("built_in_panda_16", R.drawable.built_in_panda_16);
        EMOTION_PANDA_MAP.put("built_in_panda_17", R.drawable.built_in_panda_17);
        EMOTION_PANDA_MAP.put("built_in_panda_18", R.drawable.built_in_panda_18);
        EMOTION_PANDA_MAP.put("built_in_panda_19", R.drawable.built_in_panda_19);
        EMOTION_PANDA_MAP.put("built_in_panda_20", R.drawable.built_in_panda_20);
        EMOTION_PANDA_MAP.put("built_in_panda_21", R.drawable.built_in_panda_21);
        EMOTION_PANDA_MAP.put("built_in_panda_22", R.drawable.built_in_panda_22);
        EMOTION_PANDA_MAP.put("built_in_panda_23", R.drawable.built_in_panda_23);
        EMOTION_PANDA_MAP.put("built_in_panda_24", R.drawable.built_in_panda_24);
        EMOTION_PANDA_MAP.put("built_in_panda_25", R.drawable.built_in_panda_25);
        EMOTION_PANDA_MAP.put("built_in_panda_26", R.drawable.built_in_panda_26);
        EMOTION_PANDA_MAP.put("built_in_panda_27", R.drawable.built_in_panda_27);
        EMOTION_PANDA_MAP.put("built_in_panda_28", R.drawable.built_in_panda_28);
        EMOTION_PANDA_MAP.put("built_in_panda_29", R.drawable.built_in_panda_29);
        EMOTION_PANDA_MAP.put("built_in_panda_30", R.drawable.built_in_panda_30);
        EMOTION_PANDA_MAP.put("built_in_panda_31", R.drawable.built_in_panda_31);
        EMOTION_PANDA_MAP.put("built_in_panda_32", R.drawable.built_in_panda_32);
        EMOTION_PANDA_MAP.put("built_in_panda_33", R.drawable.built_in_panda_33);
        EMOTION_PANDA_MAP.put("built_in_panda_34", R.drawable.built_in_panda_34);
        EMOTION_PANDA_MAP.put("built_in_panda_35", R.drawable.built_in_panda_35);
        EMOTION_PANDA_MAP.put("built_in_panda_36", R.drawable.built_in_panda_36);
        EMOTION_PANDA_MAP.put("built_in_panda_37", R.drawable.built_in_panda_37);
    }


    /**
     * 根据名称获取当前表情图标R值
     *
     * @param EmotionType 表情类型标志
     * @param imgName     名称
     * @return 图标R值，找不到时为-1
     */
    public static int getImgByName(int EmotionType, String imgName) {
        // Stays null when the type is unknown or the name is not a key, and both cases end as -1
        // below; for example, (9, "built_in_panda_03") gives R.drawable.built_in_panda_03, while
        // (8, "built_in_panda_03") logs an error and gives -1.
        Integer integer = null;
        switch (EmotionType) {
            case EMOTION_PANDA_TYPE:            //熊猫
                integer = EMOTION_PANDA_MAP.get(imgName);
                break;
            default:
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }
        // Unboxing happens only for a non-null value, so callers must check for -1 before passing
        // the result to setImageResource.
        return integer == null ? -1 : integer;
    }

    /**
     * 根据类型获取表情数据
     *
     * @param EmotionType 表情类型标志
     * @return 表情集合
     */
    public static ArrayMap<String, Integer> getEmojiMap(int EmotionType) {
        // The live map instance is returned, not a copy, so changes a caller makes to it are seen
        // by every later lookup, including getImgByName.
        ArrayMap<String, Integer> emojiMap = null;
        switch (EmotionType) {
            case EMOTION_PANDA_TYPE:    //熊猫
                emojiMap = EMOTION_PANDA_MAP;
                break;
            default:
                emojiMap = EMPTY_MAP;
                break;
        }
        return emojiMap;
    }
}
