package com.selrezo.vendorsow.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in vendor's profile, as strings in shared preferences; a value never set reads "".
 */
public class AppPreference {

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_preference", Context.MODE_PRIVATE);
    }

    public static void setPreference(Context context, AppPersistence.keys key, String value) {
        preferences(context).edit().putString(key.name(), value).apply();
    }

    public static String getPreference(Context context, AppPersistence.keys key) {
        return preferences(context).getString(key.name(), "");
    }
}
