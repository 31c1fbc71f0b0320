/*
 * Sorts a server reply into success or failure for a StringCallback, and extracts its Data.
 */
package com.obtavel.tianlongyoupin.util;

import com.obtavel.tianlongyoupin.personal.common.StringCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseUtil {

    /** {"Code":0,...} is success; any other Code is a failure with its Message. */
    public static void handleResponse(String reply, StringCallback cb) {
        JSONObject json;
        try {
            json = new JSONObject(reply);
        } catch (JSONException e) {
            // This is the same code, -1, that a reply lacking Code gets.
            cb.onFailure("数据解析失败", -1);
            return;
        }
        if (json.optInt("Code", -1) == 0) {
            // The full reply goes on, for getData to read.
            cb.onSuccess(reply);
        } else {
            cb.onFailure(json.optString("Message"), json.optInt("Code", -1));
        }
    }

    public static Object getData(String reply) {
        try {
            // Null if Data is absent or the text isn't JSON.
            return new JSONObject(reply).opt("Data");
        } catch (JSONException e) {
            return null;
        }
    }
}
