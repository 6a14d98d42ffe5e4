package com.selrezo.vendorsow.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide flags kept in shared preferences, such as "Verify" once a vendor has signed in.
 */
public class Global {
    private final SharedPreferences preferences;

    public Global(Context context) {
        preferences = context.getSharedPreferences("global", Context.MODE_PRIVATE);
    }

    public void setPrefBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getPrefBoolean(String key) {
        return preferences.getBoolean(key, false);
    }
}
