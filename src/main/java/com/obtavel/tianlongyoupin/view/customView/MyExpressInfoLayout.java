/*
 * A vertical block built from the order_info_rows layout: a fixed express-info title and three
 * lines. Each line is filled by passing a value into a format string resource.
 */
package com.obtavel.tianlongyoupin.view.customView;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;

/**
 * 一条物流信息：发货日期、物流单号、物流公司
 */
public class MyExpressInfoLayout extends LinearLayout {

    private TextView titleView;
    private TextView firstView;
    private TextView secondView;
    private TextView thirdView;

    public MyExpressInfoLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflated with this as root and attached, so the rows become children of this layout and
        // the findViewById calls below can find them.
        inflate(context, R.layout.order_info_rows, this);
        titleView = (TextView) findViewById(R.id.tv_info_title);
        firstView = (TextView) findViewById(R.id.tv_info_first);
        secondView = (TextView) findViewById(R.id.tv_info_second);
        thirdView = (TextView) findViewById(R.id.tv_info_third);
        titleView.setText(R.string.order_express_info);
    }

    /**
     * Shows or hides only the title row; the three value lines keep their own visibility.
     */
    public void setExpressInfoVisiable(int visibility) {
        titleView.setVisibility(visibility);
    }

    public void setFirstValue(String value) {
        firstView.setText(getContext().getString(R.string.order_express_date, value));
    }

    public void setSecondValue(String value) {
        secondView.setText(getContext().getString(R.string.order_express_num, value));
    }

    public void setThirdValue(String value) {
        thirdView.setText(getContext().getString(R.string.order_express_name, value));
    }
}
