package com.obtavel.tianlongyoupin.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.BaseActivity;
import com.obtavel.tianlongyoupin.MainActivity;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.order.OrderDetailActivity;

/**
 * 在线支付结果页：Error 为 true 表示支付未成功
 */
public class PayOnlineActivity extends BaseActivity implements View.OnClickListener {

    private TextView orderCodeText, statusText, messageText, titleView;
    private Button checkOrderButton, backHomeButton;
    private String orderCode;
    private ImageView backView, iconView;
    private boolean isError;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_success_page);
        initViews();
    }

    private void initViews() {
        orderCode = getIntent().getStringExtra("OrderCode");
        isError = getIntent().getBooleanExtra("Error", false);
        orderCodeText = (TextView) findViewById(R.id.tv_order_code);
        statusText = (TextView) findViewById(R.id.tv_text1);
        messageText = (TextView) findViewById(R.id.tv_text2);
        checkOrderButton = (Button) findViewById(R.id.bt_check_order);
        backHomeButton = (Button) findViewById(R.id.bt_back_home);
        backView = (ImageView) findViewById(R.id.iv_back);
        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        orderCodeText.setText(orderCode);
        checkOrderButton.setText(R.string.check_order_proof);
        backHomeButton.setText(getString(R.string.back_home));
        if (isError) {
            titleView.setText(R.string.pay_not_finish);
            statusText.setText(R.string.pay_not_finish);
            messageText.setText(R.string.pay_not_finish_tip);
            iconView.setImageResource(R.drawable.order_error_icon);
        } else {
            titleView.setText(R.string.pay_success);
            statusText.setText(R.string.pay_success);
            messageText.setText(R.string.pay_success_tip);
            iconView.setImageResource(R.drawable.order_success_icon);
        }
        checkOrderButton.setOnClickListener(this);
        backHomeButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                Intent intent = new Intent(PayOnlineActivity.this, MainActivity.class);
                intent.putExtra("SelectTab", 3);
                startActivity(intent);
                break;
            case R.id.bt_check_order:
                intent = new Intent(PayOnlineActivity.this, OrderDetailActivity.class);
                intent.putExtra("OrderCode", orderCode);
                intent.putExtra("BackList", true);
                startActivity(intent);
                break;
            case R.id.bt_back_home:
                intent = new Intent(PayOnlineActivity.this, MainActivity.class);
                intent.putExtra("SelectTab", 0);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(PayOnlineActivity.this, MainActivity.class);
            intent.putExtra("SelectTab", 3);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
