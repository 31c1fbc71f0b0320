/*
 * onCreate lets PayErrorActivity build the screen, then picks texts and an icon from the PayType
 * extra and puts them up through showResult. PayOnlineActivity calls showResult again to overwrite
 * them.
 */
package com.obtavel.tianlongyoupin.pay;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;

/**
 * 支付结果页：PayType 0 已支付，1 未支付，4 线下支付已提交；按钮和返回键与 PayErrorActivity 相同
 */
public class PayNowActivity extends PayErrorActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra reads 0, and any value other than 1 or 4, such as 2, falls through to
        // the success texts.
        int payType = getIntent().getIntExtra("PayType", 0);
        if (payType == 1) {
            showResult(R.string.pay_not_finish, R.string.pay_not_finish_tip, R.drawable.order_error_icon);
        } else if (payType == 4) {
            showResult(R.string.pay_offline_submitted, R.string.pay_offline_wait, R.drawable.order_success_icon);
        } else {
            showResult(R.string.pay_success, R.string.pay_success_tip, R.drawable.order_success_icon);
        }
    }

    /**
     * Puts the status string in both the title and the first text line. No layout is set in this
     * class, so these lookups rely on super.onCreate having set one.
     */
    protected void showResult(int status, int message, int icon) {
        ((TextView) findViewById(R.id.tv_title)).setText(status);
        ((TextView) findViewById(R.id.tv_text1)).setText(status);
        ((TextView) findViewById(R.id.tv_text2)).setText(message);
        ((ImageView) findViewById(R.id.iv_icon)).setImageResource(icon);
    }
}
