/*
 * Reports a response either as a success body or as a failure message with its code.
 */
package com.obtavel.tianlongyoupin.personal.common;

public interface StringCallback {
    void onSuccess(String json);
    void onFailure(String msg, int code);
}
