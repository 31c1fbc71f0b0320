/*
 * Shows the success page after an order's proof is submitted, showing the order code that arrives
 * as the "OrderCode" extra. Every exit starts another activity and passes it extras. The back
 * arrow and the hardware back key both open MainActivity with SelectTab 3. The check-order button
 * opens OrderDetailActivity with the order code and BackList set to true. The back-home button
 * opens MainActivity with SelectTab 0.
 */
package com.obtavel.tianlongyoupin.order;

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

public class SubmitProofActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView titleView;
    /**
     * Read once from the launching intent in initViews. It is shown in the page and passed on when
     * the check-order button is tapped.
     */
    private String orderCode;
    private TextView orderCodeView;
    private Button checkOrderButton;
    private Button backHomeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_submit_success_page);
        // Must run after setContentView, because every findViewById call in initViews needs the
        // inflated layout.
        initViews();
    }

    private void initViews() {
        orderCode = getIntent().getStringExtra("OrderCode");
        orderCodeView = (TextView) findViewById(R.id.tv_order_code);
        checkOrderButton = (Button) findViewById(R.id.bt_check_order);
        backHomeButton = (Button) findViewById(R.id.bt_back_home);

        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.submit_proof_success);
        orderCodeView.setText(orderCode);

        checkOrderButton.setOnClickListener(this);
        backHomeButton.setOnClickListener(this);
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_back:
                intent = new Intent(SubmitProofActivity.this, MainActivity.class);
                // Uses the same tab value as the hardware back key below, so both ways back land
                // on the same screen.
                intent.putExtra("SelectTab", 3);
                startActivity(intent);
                break;
            case R.id.bt_check_order:
                intent = new Intent(SubmitProofActivity.this, OrderDetailActivity.class);
                intent.putExtra("OrderCode", orderCode);
                // BackList is passed as a flag to OrderDetailActivity; its handling is not in this
                // class.
                intent.putExtra("BackList", true);
                startActivity(intent);
                break;
            case R.id.bt_back_home:
                intent = new Intent(SubmitProofActivity.this, MainActivity.class);
                intent.putExtra("SelectTab", 0);
                startActivity(intent);
                break;
        }
    }

    /**
     * 监听back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // Returning true consumes the back key, so the default back action never runs; the user is
        // sent to MainActivity instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(SubmitProofActivity.this, MainActivity.class);
            intent.putExtra("SelectTab", 3);
            startActivity(intent);
            flag = true;
        } else {
            // Every other key keeps the base activity's handling.
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
