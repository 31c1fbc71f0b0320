/*
 * Writes msg to the Android log at debug level under tag.
 */
package com.obtavel.tianlongyoupin.util;

import android.util.Log;

public class AppLog {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
