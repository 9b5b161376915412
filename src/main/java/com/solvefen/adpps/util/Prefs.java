package com.solvefen.adpps.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference handler
 */
public class Prefs {

    public static class PrefsKeys{
        public static String enabledKey = "enabled_startapp";
        public static String timeAgoKey = "time_ago";
        public static String timeAgoPredesKey = "time_ago_predes";
    }

    /**
     *
     * @param context local Context
     * @param key The name of the preference to modify.
     * @param value The new value for the preference.
     */
    public static void putPref(Context context, String key, Object value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("startapp_prefs_file", Context.MODE_PRIVATE).edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);

        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);

        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);

        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);

        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        }
        editor.commit();
    }

    /**
     *
     * @param context Local Context
     * @param key The name of the preference to retrieve.
     * @param type The class of the object you're expecting
     * @return Returns the preference value if it exists, or a default value. Throws ClassCastException if there is a preference with this name that is not of the given type.
     */
    public static Object getPref(Context context, String key, Class type){
        Object returnObject = null;
        SharedPreferences prefs = context.getSharedPreferences("startapp_prefs_file", Context.MODE_PRIVATE);
            if(type == String.class) {
                returnObject = prefs.getString(key, null);

            } else if (type == Integer.class) {
                returnObject = prefs.getInt(key, -1);

            } else if (type == Boolean.class) {
                returnObject = prefs.getBoolean(key, false);

            } else if (type == Long.class) {
                returnObject = prefs.getLong(key, -1);

            } else if (type == Float.class) {
                returnObject = prefs.getFloat(key, -1f);
            }
        return returnObject;
    }
}
