/*
 * Reads and writes single strings in UserPrefs' private preferences file; a missing key returns
 * defValue.
 */
package com.obtavel.tianlongyoupin.util;

import android.content.Context;

import com.obtavel.tianlongyoupin.personal.common.UserPrefs;

/** Reads and writes the "user_info" file, where UserPrefs.isLoggedIn and getToken look. */
public class PreferenceUtil {

    public static String getString(Context context, String key, String defValue) {
        return context.getSharedPreferences(UserPrefs.prefsName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        // commit writes synchronously on the calling thread, and its success result is dropped.
        context.getSharedPreferences(UserPrefs.prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }
}
