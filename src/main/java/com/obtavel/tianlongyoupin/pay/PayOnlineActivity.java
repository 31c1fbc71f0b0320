/*
 * Shows the PayType result from PayNowActivity. When the Error extra is true, it then overwrites
 * that with the not-finished texts and error icon, whatever PayType said.
 */
package com.obtavel.tianlongyoupin.pay;

import android.os.Bundle;

import com.obtavel.tianlongyoupin.R;

/**
 * 在线支付结果页：Error 为 true 表示支付未成功，否则支付成功
 */
public class PayOnlineActivity extends PayNowActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("Error", false)) {
            showResult(R.string.pay_not_finish, R.string.pay_not_finish_tip, R.drawable.order_error_icon);
        }
    }
}
