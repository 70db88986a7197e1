package com.jh.persistence.file;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the host platform's preferences file: named SharedPreferences, saved at once.
 */
public class PreferencesWrapper {
    private final SharedPreferences preferences;

    public PreferencesWrapper(String name, Context context) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void saveBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public void saveString(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
