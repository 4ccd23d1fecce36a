/*
 * Saves and reads one string under a fixed key in a private SharedPreferences file. The object
 * keeps no state: each call looks the file up from the Context passed to it.
 */
package com.sellerex.abdejabare.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public final class LinkPreferences {

    private static String prefsName;
    private static String linkKey;

    static {
        prefsName = "PRESIMG";
        linkKey = "KEY_PRES";
    }

    public final String getLink(Context context) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        // Returns null until saveLink has stored a value.
        return settings.getString(linkKey, null);
    }

    public final void saveLink(Context context, String link) {
        SharedPreferences settings = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(linkKey, link);
        // commit blocks until the write finishes.
        editor.commit();
    }
}
