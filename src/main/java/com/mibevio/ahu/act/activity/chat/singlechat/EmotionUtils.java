/*
 * Maps the 95 chat emoticon codes, [e]1001[/e] through [e]1095[/e], to drawable resource IDs,
 * filled once by a static initializer when the class loads. getImgByName resolves one code to its
 * drawable for a given emoticon type, and getEmojiMap hands back the whole table for that type,
 * for example so every emoticon can be listed. Only type 1 has entries. Any other type yields -1
 * from the lookup and the shared empty map from getEmojiMap. Both methods read the same public
 * static maps, so anything a caller puts into a returned map is seen by later lookups.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.support.v4.util.ArrayMap;

import com.mibevio.ahu.R;

public class EmotionUtils {

    /**
     * Shared empty map that getEmojiMap returns for every unknown type; it is public, static and
     * mutable, so an entry added through any returned reference means unknown types no longer look
     * empty.
     */
    public static ArrayMap<String, Integer> EMPTY_MAP = new ArrayMap<>();


    /**
     * 本地经典表情
     */
    public static final int EMOTION_CLASSIC_TYPE = 1;
    /**
     * Keyed by the full bracketed code, so a lookup must pass the text exactly, tags included and
     * with the same case; ArrayMap keeps its keys ordered by hash code, so iterating it does not
     * follow the 1001 to 1095 insertion order.
     */
    public static ArrayMap<String, Integer> EMOTION_CLASSIC_MAP = new ArrayMap<>();

    static {
        // Each code's four digits match the suffix of its drawable name; a repeated key would
        // replace the earlier drawable rather than add a second entry.
        EMOTION_CLASSIC_MAP.put("[e]1001[/e]",R.drawable.emotion_1001);
        EMOTION_CLASSIC_MAP.put("[e]1002[/e]",R.drawable.emotion_1002);
        EMOTION_CLASSIC_MAP.put("[e]1003[/e]",R.drawable.emotion_1003);
        EMOTION_CLASSIC_MAP.put("[e]1004[/e]",R.drawable.emotion_1004);
        EMOTION_CLASSIC_MAP.put("[e]1005[/e]",R.drawable.emotion_1005);
        EMOTION_CLASSIC_MAP.put("[e]1006[/e]",R.drawable.emotion_1006);
        EMOTION_CLASSIC_MAP.put("[e]1007[/e]",R.drawable.emotion_1007);
        EMOTION_CLASSIC_MAP.put("[e]1008[/e]",R.drawable.emotion_1008);
        EMOTION_CLASSIC_MAP.put("[e]1009[/e]",R.drawable.emotion_1009);
        EMOTION_CLASSIC_MAP.put("[e]1010[/e]",R.drawable.emotion_1010);
        EMOTION_CLASSIC_MAP.put("[e]1011[/e]",R.drawable.emotion_1011);
        EMOTION_CLASSIC_MAP.put("[e]1012[/e]",R.drawable.emotion_1012);
        EMOTION_CLASSIC_MAP.put("[e]1013[/e]",R.drawable.emotion_1013);
        EMOTION_CLASSIC_MAP.put("[e]1014[/e]",R.drawable.emotion_1014);
        EMOTION_CLASSIC_MAP.put("[e]1015[/e]",R.drawable.emotion_1015);
        EMOTION_CLASSIC_MAP.put("[e]1016[/e]",R.drawable.emotion_1016);
        EMOTION_CLASSIC_MAP.put("[e]1017[/e]",R.drawable.emotion_1017);
        EMOTION_CLASSIC_MAP.put("[e]1018[/e]",R.drawable.emotion_1018);
        EMOTION_CLASSIC_MAP.put("[e]1019[/e]",R.drawable.emotion_1019);
        EMOTION_CLASSIC_MAP.put("[e]1020[/e]",R.drawable.emotion_1020);
        EMOTION_CLASSIC_MAP.put("[e]1021[/e]",R.drawable.emotion_1021);
        EMOTION_CLASSIC_MAP.put("[e]1022[/e]",R.drawable.emotion_1022);
        EMOTION_CLASSIC_MAP.put("[e]1023[/e]",R.drawable.emotion_1023);
        EMOTION_CLASSIC_MAP.put("[e]1024[/e]",R.drawable.emotion_1024);
        EMOTION_CLASSIC_MAP.put("[e]1025[/e]",R.drawable.emotion_1025);
        EMOTION_CLASSIC_MAP.put("[e]1026[/e]",R.drawable.emotion_1026);
        EMOTION_CLASSIC_MAP.put("[e]1027[/e]",R.drawable.emotion_1027);
        EMOTION_CLASSIC_MAP.put("[e]1028[/e]",R.drawable.emotion_1028);
        EMOTION_CLASSIC_MAP.put("[e]1029[/e]",R.drawable.emotion_1029);
        EMOTION_CLASSIC_MAP.put("[e]1030[/e]",R.drawable.emotion_1030);
        EMOTION_CLASSIC_MAP.put("[e]1031[/e]",R.drawable.emotion_1031);
        EMOTION_CLASSIC_MAP.put("[e]1032[/e]",R.drawable.emotion_1032);
        EMOTION_CLASSIC_MAP.put("[e]1033[/e]",R.drawable.emotion_1033);
        EMOTION_CLASSIC_MAP.put("[e]1034[/e]",R.drawable.emotion_1034);
        EMOTION_CLASSIC_MAP.put("[e]1035[/e]",R.drawable.emotion_1035);
        EMOTION_CLASSIC_MAP.put("[e]1036[/e]",R.drawable.emotion_1036);
        EMOTION_CLASSIC_MAP.put("[e]1037[/e]",R.drawable.emotion_1037);
        EMOTION_CLASSIC_MAP.put("[e]1038[/e]",R.drawable.emotion_1038);
        EMOTION_CLASSIC_MAP.put("[e]1039[/e]",R.drawable.emotion_1039);
        EMOTION_CLASSIC_MAP.put("[e]1040[/e]",R.drawable.emotion_1040);
        EMOTION_CLASSIC_MAP.put("[e]1041[/e]",R.drawable.emotion_1041);
        EMOTION_CLASSIC_MAP.put("[e]1042[/e]",R.drawable.emotion_1042);
        EMOTION_CLASSIC_MAP.put("[e]1043[/e]",R.drawable.emotion_1043);
        EMOTION_CLASSIC_MAP.put("[e]1044[/e]",R.drawable.emotion_1044);
        EMOTION_CLASSIC_MAP.put("[e]1045[/e]",R.drawable.emotion_1045);
        EMOTION_CLASSIC_MAP.put("[e]1046[/e]",R.drawable.emotion_1046);
        EMOTION_CLASSIC_MAP.put("[e]1047[/e]",R.drawable.emotion_1047);
        EMOTION_CLASSIC_MAP.put("[e]1048[/e]",R.drawable.emotion_1048);
        EMOTION_CLASSIC_MAP.put("[e]1049[/e]",R.drawable.emotion_1049);
        EMOTION_CLASSIC_MAP.put("[e]1050[/e]",R.drawable.emotion_1050);
        EMOTION_CLASSIC_MAP.put("[e]1051[/e]",R.drawable.emotion_1051);
        EMOTION_CLASSIC_MAP.put("[e]1052[/e]",R.drawable.emotion_1052);
        EMOTION_CLASSIC_MAP.put("[e]1053[/e]",R.drawable.emotion_1053);
        EMOTION_CLASSIC_MAP.put("[e]1054[/e]",R.drawable.emotion_1054);
        EMOTION_CLASSIC_MAP.put("[e]1055[/e]",R.drawable.emotion_1055);
        EMOTION_CLASSIC_MAP.put("[e]1056[/e]",R.drawable.emotion_1056);
        EMOTION_CLASSIC_MAP.put("[e]1057[/e]",R.drawable.emotion_1057);
        EMOTION_CLASSIC_MAP.put("[e]1058[/e]",R.drawable.emotion_1058);
        EMOTION_CLASSIC_MAP.put("[e]1059[/e]",R.drawable.emotion_1059);
        EMOTION_CLASSIC_MAP.put("[e]1060[/e]",R.drawable.emotion_1060);
        EMOTION_CLASSIC_MAP.put("[e]1061[/e]",R.drawable.emotion_1061);
        EMOTION_CLASSIC_MAP.put("[e]1062[/e]",R.drawable.emotion_1062);
        EMOTION_CLASSIC_MAP.put("[e]1063[/e]",R.drawable.emotion_1063);
        EMOTION_CLASSIC_MAP.put("[e]1064[/e]",R.drawable.emotion_1064);
        EMOTION_CLASSIC_MAP.put("[e]1065[/e]",R.drawable.emotion_1065);
        EMOTION_CLASSIC_MAP.put("[e]1066[/e]",R.drawable.emotion_1066);
        EMOTION_CLASSIC_MAP.put("[e]1067[/e]",R.drawable.emotion_1067);
        EMOTION_CLASSIC_MAP.put("[e]1068[/e]",R.drawable.emotion_1068);
        EMOTION_CLASSIC_MAP.put("[e]1069[/e]",R.drawable.emotion_1069);
        EMOTION_CLASSIC_MAP.put("[e]1070[/e]",R.drawable.emotion_1070);
        EMOTION_CLASSIC_MAP.put("[e]1071[/e]",R.drawable.emotion_1071);
        EMOTION_CLASSIC_MAP.put("[e]1072[/e]",R.drawable.emotion_1072);
        EMOTION_CLASSIC_MAP.put("[e]1073[/e]",R.drawable.emotion_1073);
        EMOTION_CLASSIC_MAP.put("[e]1074[/e]",R.drawable.emotion_1074);
        EMOTION_CLASSIC_MAP.put("[e]1075[/e]",R.drawable.emotion_1075);
        EMOTION_CLASSIC_MAP.put("[e]1076[/e]",R.drawable.emotion_1076);
        EMOTION_CLASSIC_MAP.put("[e]1077[/e]",R.drawable.emotion_1077);
        EMOTION_CLASSIC_MAP.put("[e]1078[/e]",R.drawable.emotion_1078);
        EMOTION_CLASSIC_MAP.put("[e]1079[/e]",R.drawable.emotion_1079);
        EMOTION_CLASSIC_MAP.put("[e]1080[/e]",R.drawable.emotion_1080);
        EMOTION_CLASSIC_MAP.put("[e]1081[/e]",R.drawable.emotion_1081);
        EMOTION_CLASSIC_MAP.put("[e]1082[/e]",R.drawable.emotion_1082);
        EMOTION_CLASSIC_MAP.put("[e]1083[/e]",R.drawable.emotion_1083);
        EMOTION_CLASSIC_MAP.put("[e]1084[/e]",R.drawable.emotion_1084);
        EMOTION_CLASSIC_MAP.put("[e]1085[/e]",R.drawable.emotion_1085);
        EMOTION_CLASSIC_MAP.put("[e]1086[/e]",R.drawable.emotion_1086);
        EMOTION_CLASSIC_MAP.put("[e]1087[/e]",R.drawable.emotion_1087);
        EMOTION_CLASSIC_MAP.put("[e]1088[/e]",R.drawable.emotion_1088);
        EMOTION_CLASSIC_MAP.put("[e]1089[/e]",R.drawable.emotion_1089);
        EMOTION_CLASSIC_MAP.put("[e]1090[/e]",R.drawable.emotion_1090);
        EMOTION_CLASSIC_MAP.put("[e]1091[/e]",R.drawable.emotion_1091);
        EMOTION_CLASSIC_MAP.put("[e]1092[/e]",R.drawable.emotion_1092);
        EMOTION_CLASSIC_MAP.put("[e]1093[/e]",R.drawable.emotion_1093);
        EMOTION_CLASSIC_MAP.put("[e]1094[/e]",R.drawable.emotion_1094);
        EMOTION_CLASSIC_MAP.put("[e]1095[/e]",R.drawable.emotion_1095);
    }

    /**
     * Returns the drawable ID for imgName within the given type, or -1 when the type is not
     * EMOTION_CLASSIC_TYPE or the name has no entry. For example getImgByName(1, "[e]1005[/e]")
     * yields R.drawable.emotion_1005, while getImgByName(1, "1005") and getImgByName(2,
     * "[e]1005[/e]") both yield -1, and the second of those also logs a message.
     */
    public static int getImgByName(int emotionType, String imgName) {
        // Stays null unless a known type finds a match, and the return below turns null into -1.
        Integer integer = null;

        switch (emotionType) {
            case EMOTION_CLASSIC_TYPE:
                integer = EMOTION_CLASSIC_MAP.get(imgName);
                break;
            default:
                // Unknown types are only reported through LogUtils.e; no exception is thrown, and
                // the method still returns -1.
                LogUtils.e("the emojiMap is null!! Handle Yourself ");
                break;
        }


        // The null check comes before unboxing, because returning a null Integer as int would
        // throw NullPointerException; callers therefore test for -1, not null.
        return integer == null ? -1 : integer;
    }


    /**
     * Returns the live table for the type, not a copy, so a caller that modifies it changes what
     * getImgByName finds. Unknown types get EMPTY_MAP instead of null, so callers can iterate the
     * result without a null check.
     */
    public static ArrayMap<String, Integer> getEmojiMap(int emotionType) {
        ArrayMap<String, Integer> emojiMap;

        switch (emotionType) {
            case EMOTION_CLASSIC_TYPE:
                emojiMap = EMOTION_CLASSIC_MAP;
                break;
            default:
                emojiMap = EMPTY_MAP;
                break;
        }

        return emojiMap;
    }


}
