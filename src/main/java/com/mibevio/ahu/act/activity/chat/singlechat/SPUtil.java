/*
 * Reads and writes single values in a named private SharedPreferences file. The typed accessor is
 * chosen from the runtime type of the value on write, or of the default on read, so a key should
 * be read with a default of the type it was stored with. clear empties a whole file.
 */
package com.mibevio.ahu.act.activity.chat.singlechat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences by file name; the type of the value, or of the default, decides how it is stored and read.
 */
public class SPUtil {

    public void put(Context context, String file, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type, null included, is stored as its String.valueOf text, so a null value
            // is saved as the string "null".
            editor.putString(key, String.valueOf(value));
        }
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

    public Object get(Context context, String file, String key, Object def) {
        SharedPreferences sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
        if (def instanceof Integer) {
            return sp.getInt(key, (Integer) def);
        } else if (def instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) def);
        } else if (def instanceof Long) {
            return sp.getLong(key, (Long) def);
        } else if (def instanceof Float) {
            return sp.getFloat(key, (Float) def);
        }
        // A String or null default reads through getString; a default of any other type fails the
        // String cast.
        return sp.getString(key, (String) def);
    }

    public static void clear(Context context, String file) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
