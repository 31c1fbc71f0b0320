/*
 * Every show call makes a short Toast of msg; the status argument does not change it.
 */
package com.obtavel.tianlongyoupin.view;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public enum Status {NET, LOG_ERROR, REFRESH_SUCCESS}

    public static void show(Context context, Status status, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
