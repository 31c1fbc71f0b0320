/*
 * Builds one pay-info row from the shared order_info_rows layout, hiding that layout's title line
 * and filling its three text lines. Each setter takes only the raw value and wraps it in its own
 * format string resource, so callers pass values without labels.
 */
package com.obtavel.tianlongyoupin.view.customView;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;

/**
 * 一条支付信息：支付时间、支付方式、支付金额
 */
public class MyPayInfoLayout extends LinearLayout {

    private TextView firstView;
    private TextView secondView;
    private TextView thirdView;

    public MyPayInfoLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        inflate(context, R.layout.order_info_rows, this);
        // The shared layout carries a title line that this row keeps gone, so only the three
        // formatted values show.
        findViewById(R.id.tv_info_title).setVisibility(View.GONE);
        firstView = (TextView) findViewById(R.id.tv_info_first);
        secondView = (TextView) findViewById(R.id.tv_info_second);
        thirdView = (TextView) findViewById(R.id.tv_info_third);
    }

    public void setFirstValue(String value) {
        firstView.setText(getContext().getString(R.string.order_pay_time, value));
    }

    public void setSecondValue(String value) {
        secondView.setText(getContext().getString(R.string.order_pay_type, value));
    }

    public void setThirdValue(String value) {
        thirdView.setText(getContext().getString(R.string.order_pay_amount, value));
    }
}
