// Stand-in for com.github.yehiahd:FastSave (not served by any registry here): a key-value store
// kept in SharedPreferences, with only the members the app calls.
package com.appizona.yehiahd.fastsave;

import android.content.Context;
import android.content.SharedPreferences;

public final class FastSave {

    private static final String PREFS_NAME = "FastSave";
    private static FastSave instance;

    private final SharedPreferences prefs;

    private FastSave(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext();
        instance = new FastSave((app != null ? app : context)
                .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
    }

    public static synchronized FastSave getInstance() {
        if (instance == null) {
            throw new IllegalStateException("FastSave.init(context) must be called first");
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
