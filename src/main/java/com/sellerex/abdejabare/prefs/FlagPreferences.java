/*
 * Stores a single boolean in a private SharedPreferences file. The constructor opens the file and
 * one editor that every setFlag call reuses.
 */
package com.sellerex.abdejabare.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class FlagPreferences {
    private int mode;
    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;
    private Context context;
    private static String prefsName;
    private static String flagKey;

    static {
        prefsName = "m";
        flagKey = "l";
    }

    public final void setFlag(boolean flag) {
        editor.putBoolean(flagKey, flag);
        // commit writes to disk before returning, blocking the calling thread.
        editor.commit();
    }

    public final boolean isFlag() {
        // Defaults to true when no value has been saved yet.
        return prefs.getBoolean(flagKey, true);
    }

    public FlagPreferences(Context context) {
        this.mode = Context.MODE_PRIVATE;

        this.context = context;
        prefs = context.getSharedPreferences(prefsName, mode);
        editor = prefs.edit();
    }

}
