/*
 * Builds a lookup table from emoji name strings to drawable resource ids, and serves lookups from
 * it by emotion type. The static initializer fills the table once, when the class is first loaded,
 * so both methods can be called at any time without setup. getImgByName resolves one name to a
 * single drawable id and returns -1 when the type or the name is not found. getEmojiMap hands out
 * the whole table for the supported type, or a shared empty map for any other type. Both methods
 * read the same public, mutable static maps, so a caller that changes a returned map changes what
 * every later lookup sees.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

//表情管理工具类
public class EmotionCustomUtils {

    /**
     * 获取表情所有信息
     */
    public static final int EMOTION_ALL_TYPE = 0X10 ;

    /**
     * Fallback that getEmojiMap returns for any type other than EMOTION_ALL_TYPE, so callers never
     * get null. It is one shared instance and nothing here clears it, so anything a caller puts
     * into it shows up for every unknown type afterwards.
     */
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();

    //所有表情集合
    public static ArrayMap<String, Integer> EMOTION_All_MAP = new ArrayMap<>();
    //初始化所有表情集合

    static {
        // Runs once, on first use of the class, before either method can run. It registers 189
        // entries in eight groups, and each key is exactly the name of the drawable it maps to.
        // For example, "built_in_aidou_01" maps to R.drawable.built_in_aidou_01. A name only
        // resolves if it carries the full "built_in_" prefix and the two-digit suffix. This block
        // puts 20 aidou entries, numbered 01 to 20. ArrayMap keeps its keys ordered by hash code,
        // so iterating the map does not follow the order of these calls.
        EMOTION_All_MAP.put("built_in_aidou_01", R.drawable.built_in_aidou_01);
        EMOTION_All_MAP.put("built_in_aidou_02", R.drawable.built_in_aidou_02);
        EMOTION_All_MAP.put("built_in_aidou_03", R.drawable.built_in_aidou_03);
        EMOTION_All_MAP.put("built_in_aidou_04", R.drawable.built_in_aidou_04);
        EMOTION_All_MAP.put("built_in_aidou_05", R.drawable.built_in_aidou_05);
        EMOTION_All_MAP.put("built_in_aidou_06", R.drawable.built_in_aidou_06);
        EMOTION_All_MAP.put("built_in_aidou_07", R.drawable.built_in_aidou_07);
        EMOTION_All_MAP.put("built_in_aidou_08", R.drawable.built_in_aidou_08);
        EMOTION_All_MAP.put("built_in_aidou_09", R.drawable.built_in_aidou_09);
        EMOTION_All_MAP.put("built_in_aidou_10", R.drawable.built_in_aidou_10);
        EMOTION_All_MAP.put("built_in_aidou_11", R.drawable.built_in_aidou_11);
        EMOTION_All_MAP.put("built_in_aidou_12", R.drawable.built_in_aidou_12);
        EMOTION_All_MAP.put("built_in_aidou_13", R.drawable.built_in_aidou_13);
        EMOTION_All_MAP.put("built_in_aidou_14", R.drawable.built_in_aidou_14);
        EMOTION_All_MAP.put("built_in_aidou_15", R.drawable.built_in_aidou_15);
        EMOTION_All_MAP.put("built_in_aidou_16", R.drawable.built_in_aidou_16);
        EMOTION_All_MAP.put("built_in_aidou_17", R.drawable.built_in_aidou_17);
        EMOTION_All_MAP.put("built_in_aidou_18", R.drawable.built_in_aidou_18);
        EMOTION_All_MAP.put("built_in_aidou_19", R.drawable.built_in_aidou_19);
        EMOTION_All_MAP.put("built_in_aidou_20", R.drawable.built_in_aidou_20);
        // The anda group has 15 entries, numbered 01 to 15. Like every group, its numbers run
        // without gaps and are zero-padded to two digits, so "built_in_anda_1" would not be found.
        EMOTION_All_MAP.put("built_in_anda_01", R.drawable.built_in_anda_01);
        EMOTION_All_MAP.put("built_in_anda_02", R.drawable.built_in_anda_02);
        EMOTION_All_MAP.put("built_in_anda_03", R.drawable.built_in_anda_03);
        EMOTION_All_MAP.put("built_in_anda_04", R.drawable.built_in_anda_04);
        EMOTION_All_MAP.put("built_in_anda_05", R.drawable.built_in_anda_05);
        EMOTION_All_MAP.put("built_in_anda_06", R.drawable.built_in_anda_06);
        EMOTION_All_MAP.put("built_in_anda_07", R.drawable.built_in_anda_07);
        EMOTION_All_MAP.put("built_in_anda_08", R.drawable.built_in_anda_08);
        EMOTION_All_MAP.put("built_in_anda_09", R.drawable.built_in_anda_09);
        EMOTION_All_MAP.put("built_in_anda_10", R.drawable.built_in_anda_10);
        EMOTION_All_MAP.put("built_in_anda_11", R.drawable.built_in_anda_11);
        EMOTION_All_MAP.put("built_in_anda_12", R.drawable.built_in_anda_12);
        EMOTION_All_MAP.put("built_in_anda_13", R.drawable.built_in_anda_13);
        EMOTION_All_MAP.put("built_in_anda_14", R.drawable.built_in_anda_14);
        EMOTION_All_MAP.put("built_in_anda_15", R.drawable.built_in_anda_15);
        // The anxiaopang group has 19 entries, numbered 01 to 19. Adding a new emoji needs both a
        // put here and a matching drawable resource, or the R.drawable reference will not compile.
        EMOTION_All_MAP.put("built_in_anxiaopang_01", R.drawable.built_in_anxiaopang_01);
        EMOTION_All_MAP.put("built_in_anxiaopang_02", R.drawable.built_in_anxiaopang_02);
        EMOTION_All_MAP.put("built_in_anxiaopang_03", R.drawable.built_in_anxiaopang_03);
        EMOTION_All_MAP.put("built_in_anxiaopang_04", R.drawable.built_in_anxiaopang_04);
        EMOTION_All_MAP.put("built_in_anxiaopang_05", R.drawable.built_in_anxiaopang_05);
        EMOTION_All_MAP.put("built_in_anxiaopang_06", R.drawable.built_in_anxiaopang_06);
        EMOTION_All_MAP.put("built_in_anxiaopang_07", R.drawable.built_in_anxiaopang_07);
        EMOTION_All_MAP.put("built_in_anxiaopang_08", R.drawable.built_in_anxiaopang_08);
        EMOTION_All_MAP.put("built_in_anxiaopang_09", R.drawable.built_in_anxiaopang_09);
        EMOTION_All_MAP.put("built_in_anxiaopang_10", R.drawable.built_in_anxiaopang_10);
        EMOTION_All_MAP.put("built_in_anxiaopang_11", R.drawable.built_in_anxiaopang_11);
        EMOTION_All_MAP.put("built_in_anxiaopang_12", R.drawable.built_in_anxiaopang_12);
        EMOTION_All_MAP.put("built_in_anxiaopang_13", R.drawable.built_in_anxiaopang_13);
        EMOTION_All_MAP.put("built_in_anxiaopang_14", R.drawable.built_in_anxiaopang_14);
        EMOTION_All_MAP.put("built_in_anxiaopang_15", R.drawable.built_in_anxiaopang_15);
        EMOTION_All_MAP.put("built_in_anxiaopang_16", R.drawable.built_in_anxiaopang_16);
        EMOTION_All_MAP.put("built_in_anxiaopang_17", R.drawable.built_in_anxiaopang_17);
        EMOTION_All_MAP.put("built_in_anxiaopang_18", R.drawable.built_in_anxiaopang_18);
        EMOTION_All_MAP.put("built_in_anxiaopang_19", R.drawable.built_in_anxiaopang_19);
        // The baby group has 19 entries, numbered 01 to 19.
        EMOTION_All_MAP.put("built_in_baby_01", R.drawable.built_in_baby_01);
        EMOTION_All_MAP.put("built_in_baby_02", R.drawable.built_in_baby_02);
        EMOTION_All_MAP.put("built_in_baby_03", R.drawable.built_in_baby_03);
        EMOTION_All_MAP.put("built_in_baby_04", R.drawable.built_in_baby_04);
        EMOTION_All_MAP.put("built_in_baby_05", R.drawable.built_in_baby_05);
        EMOTION_All_MAP.put("built_in_baby_06", R.drawable.built_in_baby_06);
        EMOTION_All_MAP.put("built_in_baby_07", R.drawable.built_in_baby_07);
        EMOTION_All_MAP.put("built_in_baby_08", R.drawable.built_in_baby_08);
        EMOTION_All_MAP.put("built_in_baby_09", R.drawable.built_in_baby_09);
        EMOTION_All_MAP.put("built_in_baby_10", R.drawable.built_in_baby_10);
        EMOTION_All_MAP.put("built_in_baby_11", R.drawable.built_in_baby_11);
        EMOTION_All_MAP.put("built_in_baby_12", R.drawable.built_in_baby_12);
        EMOTION_All_MAP.put("built_in_baby_13", R.drawable.built_in_baby_13);
        EMOTION_All_MAP.put("built_in_baby_14", R.drawable.built_in_baby_14);
        EMOTION_All_MAP.put("built_in_baby_15", R.drawable.built_in_baby_15);
        EMOTION_All_MAP.put("built_in_baby_16", R.drawable.built_in_baby_16);
        EMOTION_All_MAP.put("built_in_baby_17", R.drawable.built_in_baby_17);
        EMOTION_All_MAP.put("built_in_baby_18", R.drawable.built_in_baby_18);
        EMOTION_All_MAP.put("built_in_baby_19", R.drawable.built_in_baby_19);
        // The chicken_soup group has 16 entries, numbered 01 to 16. Its key keeps the inner
        // underscore, as in "built_in_chicken_soup_03".
        EMOTION_All_MAP.put("built_in_chicken_soup_01", R.drawable.built_in_chicken_soup_01);
        EMOTION_All_MAP.put("built_in_chicken_soup_02", R.drawable.built_in_chicken_soup_02);
        EMOTION_All_MAP.put("built_in_chicken_soup_03", R.drawable.built_in_chicken_soup_03);
        EMOTION_All_MAP.put("built_in_chicken_soup_04", R.drawable.built_in_chicken_soup_04);
        EMOTION_All_MAP.put("built_in_chicken_soup_05", R.drawable.built_in_chicken_soup_05);
        EMOTION_All_MAP.put("built_in_chicken_soup_06", R.drawable.built_in_chicken_soup_06);
        EMOTION_All_MAP.put("built_in_chicken_soup_07", R.drawable.built_in_chicken_soup_07);
        EMOTION_All_MAP.put("built_in_chicken_soup_08", R.drawable.built_in_chicken_soup_08);
        EMOTION_All_MAP.put("built_in_chicken_soup_09", R.drawable.built_in_chicken_soup_09);
        EMOTION_All_MAP.put("built_in_chicken_soup_10", R.drawable.built_in_chicken_soup_10);
        EMOTION_All_MAP.put("built_in_chicken_soup_11", R.drawable.built_in_chicken_soup_11);
        EMOTION_All_MAP.put("built_in_chicken_soup_12", R.drawable.built_in_chicken_soup_12);
        EMOTION_All_MAP.put("built_in_chicken_soup_13", R.drawable.built_in_chicken_soup_13);
        EMOTION_All_MAP.put("built_in_chicken_soup_14", R.drawable.built_in_chicken_soup_14);
        EMOTION_All_MAP.put("built_in_chicken_soup_15", R.drawable.built_in_chicken_soup_15);
        EMOTION_All_MAP.put("built_in_chicken_soup_16", R.drawable.built_in_chicken_soup_16);
        // The haixing group has 27 entries, numbered 01 to 27.
        EMOTION_All_MAP.put("built_in_haixing_01", R.drawable.built_in_haixing_01);
        EMOTION_All_MAP.put("built_in_haixing_02", R.drawable.built_in_haixing_02);
        EMOTION_All_MAP.put("built_in_haixing_03", R.drawable.built_in_haixing_03);
        EMOTION_All_MAP.put("built_in_haixing_04", R.drawable.built_in_haixing_04);
        EMOTION_All_MAP.put("built_in_haixing_05", R.drawable.built_in_haixing_05);
        EMOTION_All_MAP.put("built_in_haixing_06", R.drawable.built_in_haixing_06);
        EMOTION_All_MAP.put("built_in_haixing_07", R.drawable.built_in_haixing_07);
        EMOTION_All_MAP.put("built_in_haixing_08", R.drawable.built_in_haixing_08);
        EMOTION_All_MAP.put("built_in_haixing_09", R.drawable.built_in_haixing_09);
        EMOTION_All_MAP.put("built_in_haixing_10", R.drawable.built_in_haixing_10);
        EMOTION_All_MAP.put("built_in_haixing_11", R.drawable.built_in_haixing_11);
        EMOTION_All_MAP.put("built_in_haixing_12", R.drawable.built_in_haixing_12);
        EMOTION_All_MAP.put("built_in_haixing_13", R.drawable.built_in_haixing_13);
        EMOTION_All_MAP.put("built_in_haixing_14", R.drawable.built_in_haixing_14);
        EMOTION_All_MAP.put("built_in_haixing_15", R.drawable.built_in_haixing_15);
        EMOTION_All_MAP.put("built_in_haixing_16", R.drawable.built_in_haixing_16);
        EMOTION_All_MAP.put("built_in_haixing_17", R.drawable.built_in_haixing_17);
        EMOTION_All_MAP.put("built_in_haixing_18", R.drawable.built_in_haixing_18);
        EMOTION_All_MAP.put("built_in_haixing_19", R.drawable.built_in_haixing_19);
        EMOTION_All_MAP.put("built_in_haixing_20", R.drawable.built_in_haixing_20);
        EMOTION_All_MAP.put("built_in_haixing_21", R.drawable.built_in_haixing_21);
        EMOTION_All_MAP.put("built_in_haixing_22", R.drawable.built_in_haixing_22);
        EMOTION_All_MAP.put("built_in_haixing_23", R.drawable.built_in_haixing_23);
        EMOTION_All_MAP.put("built_in_haixing_24", R.drawable.built_in_haixing_24);
        EMOTION_All_MAP.put("built_in_haixing_25", R.drawable.built_in_haixing_25);
        EMOTION_All_MAP.put("built_in_haixing_26", R.drawable.built_in_haixing_26);
        EMOTION_All_MAP.put("built_in_haixing_27", R.drawable.built_in_haixing_27);
        // The love group has 36 entries, numbered 01 to 36.
        EMOTION_All_MAP.put("built_in_love_01", R.drawable.built_in_love_01);
        EMOTION_All_MAP.put("built_in_love_02", R.drawable.built_in_love_02);
        EMOTION_All_MAP.put("built_in_love_03", R.drawable.built_in_love_03);
        EMOTION_All_MAP.put("built_in_love_04", R.drawable.built_in_love_04);
        EMOTION_All_MAP.put("built_in_love_05", R.drawable.built_in_love_05);
        EMOTION_All_MAP.put("built_in_love_06", R.drawable.built_in_love_06);
        EMOTION_All_MAP.put("built_in_love_07", R.drawable.built_in_love_07);
        EMOTION_All_MAP.put("built_in_love_08", R.drawable.built_in_love_08);
        EMOTION_All_MAP.put("built_in_love_09", R.drawable.built_in_love_09);
        EMOTION_All_MAP.put("built_in_love_10", R.drawable.built_in_love_10);
        EMOTION_All_MAP.put("built_in_love_11", R.drawable.built_in_love_11);
        EMOTION_All_MAP.put("built_in_love_12", R.drawable.built_in_love_12);
        EMOTION_All_MAP.put("built_in_love_13", R.drawable.built_in_love_13);
        EMOTION_All_MAP.put("built_in_love_14", R.drawable.built_in_love_14);
        EMOTION_All_MAP.put("built_in_love_15", R.drawable.built_in_love_15);
        EMOTION_All_MAP.put("built_in_love_16", R.drawable.built_in_love_16);
        EMOTION_All_MAP.put("built_in_love_17", R.drawable.built_in_love_17);
        EMOTION_All_MAP.put("built_in_love_18", R.drawable.built_in_love_18);
        EMOTION_All_MAP.put("built_in_love_19", R.drawable.built_in_love_19);
        EMOTION_All_MAP.put("built_in_love_20", R.drawable.built_in_love_20);
        EMOTION_All_MAP.put("built_in_love_21", R.drawable.built_in_love_21);
        EMOTION_All_MAP.put("built_in_love_22", R.drawable.built_in_love_22);
        EMOTION_All_MAP.put("built_in_love_23", R.drawable.built_in_love_23);
        EMOTION_All_MAP.put("built_in_love_24", R.drawable.built_in_love_24);
        EMOTION_All_MAP.put("built_in_love_25", R.drawable.built_in_love_25);
        EMOTION_All_MAP.put("built_in_love_26", R.drawable.built_in_love_26);
        EMOTION_All_MAP.put("built_in_love_27", R.drawable.built_in_love_27);
        EMOTION_All_MAP.put("built_in_love_28", R.drawable.built_in_love_28);
        EMOTION_All_MAP.put("built_in_love_29", R.drawable.built_in_love_29);
        EMOTION_All_MAP.put("built_in_love_30", R.drawable.built_in_love_30);
        EMOTION_All_MAP.put("built_in_love_31", R.drawable.built_in_love_31);
        EMOTION_All_MAP.put("built_in_love_32", R.drawable.built_in_love_32);
        EMOTION_All_MAP.put("built_in_love_33", R.drawable.built_in_love_33);
        EMOTION_All_MAP.put("built_in_love_34", R.drawable.built_in_love_34);
        EMOTION_All_MAP.put("built_in_love_35", R.drawable.built_in_love_35);
        EMOTION_All_MAP.put("built_in_love_36", R.drawable.built_in_love_36);
        // The panda group has 37 entries, numbered 01 to 37, and it is the last group added. If a
        // key were put twice anywhere in this block, the later id would replace the earlier one
        // and the entry count would drop by one.
        EMOTION_All_MAP.put("built_in_panda_01", R.drawable.built_in_panda_01);
        EMOTION_All_MAP.put("built_in_panda_02", R.drawable.built_in_panda_02);
        EMOTION_All_MAP.put("built_in_panda_03", R.drawable.built_in_panda_03);
        EMOTION_All_MAP.put("built_in_panda_04", R.drawable.built_in_panda_04);
        EMOTION_All_MAP.put("built_in_panda_05", R.drawable.built_in_panda_05);
        EMOTION_All_MAP.put("built_in_panda_06", R.drawable.built_in_panda_06);
        EMOTION_All_MAP.put("built_in_panda_07", R.drawable.built_in_panda_07);
        EMOTION_All_MAP.put("built_in_panda_08", R.drawable.built_in_panda_08);
        EMOTION_All_MAP.put("built_in_panda_09", R.drawable.built_in_panda_09);
        EMOTION_All_MAP.put("built_in_panda_10", R.drawable.built_in_panda_10);
        EMOTION_All_MAP.put("built_in_panda_11", R.drawable.built_in_panda_11);
        EMOTION_All_MAP.put("built_in_panda_12", R.drawable.built_in_panda_12);
        EMOTION_All_MAP.put("built_in_panda_13", R.drawable.built_in_panda_13);
        EMOTION_All_MAP.put("built_in_panda_14", R.drawable.built_in_panda_14);
        EMOTION_All_MAP.put("built_in_panda_15", R.drawable.built_in_panda_15);
        EMOTION_All_MAP.put("built_in_panda_16", R.drawable.built_in_panda_16);
        EMOTION_All_MAP.put("built_in_panda_17", R.drawable.built_in_panda_17);
        EMOTION_All_MAP.put("built_in_panda_18", R.drawable.built_in_panda_18);
        EMOTION_All_MAP.put("built_in_panda_19", R.drawable.built_in_panda_19);
        EMOTION_All_MAP.put("built_in_panda_20", R.drawable.built_in_panda_20);
        EMOTION_All_MAP.put("built_in_panda_21", R.drawable.built_in_panda_21);
        EMOTION_All_MAP.put("built_in_panda_22", R.drawable.built_in_panda_22);
        EMOTION_All_MAP.put("built_in_panda_23", R.drawable.built_in_panda_23);
        EMOTION_All_MAP.put("built_in_panda_24", R.drawable.built_in_panda_24);
        EMOTION_All_MAP.put("built_in_panda_25", R.drawable.built_in_panda_25);
        EMOTION_All_MAP.put("built_in_panda_26", R.drawable.built_in_panda_26);
        EMOTION_All_MAP.put("built_in_panda_27", R.drawable.built_in_panda_27);
        EMOTION_All_MAP.put("built_in_panda_28", R.drawable.built_in_panda_28);
        EMOTION_All_MAP.put("built_in_panda_29", R.drawable.built_in_panda_29);
        EMOTION_All_MAP.put("built_in_panda_30", R.drawable.built_in_panda_30);
        EMOTION_All_MAP.put("built_in_panda_31", R.drawable.built_in_panda_31);
        EMOTION_All_MAP.put("built_in_panda_32", R.drawable.built_in_panda_32);
        EMOTION_All_MAP.put("built_in_panda_33", R.drawable.built_in_panda_33);
        EMOTION_All_MAP.put("built_in_panda_34", R.drawable.built_in_panda_34);
        EMOTION_All_MAP.put("built_in_panda_35", R.drawable.built_in_panda_35);
        EMOTION_All_MAP.put("built_in_panda_36", R.drawable.built_in_panda_36);
        EMOTION_All_MAP.put("built_in_panda_37", R.drawable.built_in_panda_37);
    }

    /**
     * Returns the drawable id stored under imgName when emotionType selects the full table, and -1
     * otherwise. For example, (0x10, "built_in_panda_05") yields R.drawable.built_in_panda_05. The
     * call (0x10, "panda_05") yields -1, because the key lacks the prefix. The call (0,
     * "built_in_panda_05") logs an error and also yields -1. Callers should test for -1 before
     * using the result as a resource id.
     */
    public static int getImgByName(int emotionType, String imgName) {
        // Starts as null so that both failure paths, an unknown type or a missing name, reach the
        // final -1 conversion the same way.
        Integer integer = null;
        // The switch leaves room for more emotion types, but only one case is matched today. Every
        // other int goes to the logging branch.
        switch (emotionType) {
            // EMOTION_ALL_TYPE is 0x10, which is 16 in decimal. Only an exact match reaches the
            // table lookup.
            case EMOTION_ALL_TYPE:
                // ArrayMap.get binary-searches the stored hash codes and then compares keys. It
                // returns null when no entry has this name, and that null becomes -1 below.
                integer = EMOTION_All_MAP.get(imgName);
                break;
            default:
                // An unknown type is only logged. Nothing is thrown, so the caller still gets the
                // -1 result and has to handle it.
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }
        // Unboxing a null Integer would throw a NullPointerException. The conditional turns "not
        // found" into -1 before the value is unboxed to int.
        return integer == null ? -1 : integer;
    }

    /**
     * Returns the whole name-to-drawable table for a type, for example for listing every emoji.
     * Unlike getImgByName, an unknown type is not logged; it just gets an empty map. The result is
     * the live static map itself, so a caller's puts or removes change later getImgByName results
     * too.
     */
    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        // Defaults to the shared empty map, so any type that the switch does not match still
        // returns a non-null, empty result.
        ArrayMap<String, Integer> emojiMap = EMPTY_MAP;
        // There is no default branch, because the initial assignment already covers every other
        // type.
        switch (emotionType){
            case EMOTION_ALL_TYPE:
                // Hands back the table filled by the static initializer, with all 189 entries,
                // rather than a new map.
                emojiMap = EMOTION_All_MAP;
                break;
        }
        // Returns one of the two static instances: EMOTION_All_MAP for 0x10 and EMPTY_MAP for
        // anything else. Repeated calls with the same type return the same object.
        return emojiMap;
    }

}
