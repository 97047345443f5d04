/*
 * Reads and writes the private preferences file "park". The typed getter or putter is chosen from
 * the runtime class of the value or the default. A read must pass a default of the type that was
 * written; SharedPreferences throws ClassCastException when the stored type differs.
 */
package com.velmerex.park.api.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings. A value is read and written by the type of the object given.
 */
public class SharedUtil {

    private static final String FILE_NAME = "park";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void writeData(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other type is stored as its toString text, e.g. a Double 1.5 becomes "1.5". A
            // null value removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory copy at once and writes to disk in the background.
        editor.apply();
    }

    /** Returns the stored value of defValue's type, or defValue when none is stored. */
    public static Object readData(Context context, String key, Object defValue) {
        SharedPreferences sp = prefs(context);
        if (defValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defValue);
        } else if (defValue instanceof Integer) {
            return sp.getInt(key, (Integer) defValue);
        } else if (defValue instanceof Long) {
            return sp.getLong(key, (Long) defValue);
        } else if (defValue instanceof Float) {
            return sp.getFloat(key, (Float) defValue);
        }
        // A null or String default lands here. A default of any other type, such as a Double,
        // fails the String cast.
        return sp.getString(key, (String) defValue);
    }
}
