/*
 * Hosts two content fragments in one container and switches between them from a tab bar, with a
 * third tab that opens the address screen instead. The tab comes from the "SelectTab" extra both
 * at creation and on a new intent, and only 3 selects orders. Outside code can refresh the order
 * list by a message to the public handler or by a flagged activity result.
 */
package com.obtavel.tianlongyoupin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.main.view.MainFragment;
import com.obtavel.tianlongyoupin.order.view.OrderListContainerFragment;
import com.obtavel.tianlongyoupin.personal.PersonalSelectAddressActivity;

/**
 * 主界面：首页、订单两个页面和地址入口
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private TextView homeTab, orderTab, addressTab;
    /**
     * Created lazily on first selection and then kept, so switching tabs hides and shows the same
     * instances instead of rebuilding them.
     */
    private MainFragment mainFragment;
    private OrderListContainerFragment orderFragment;

    /**
     * Public, so code holding the activity can post what 456 to refresh the orders; any other
     * message code is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 456) {
                refreshOrders();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initViews();
        selectTab(getIntent().getIntExtra("SelectTab", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras; a missing extra
        // falls back to 0, the home tab.
        setIntent(intent);
        selectTab(intent.getIntExtra("SelectTab", 0));
    }

    private void initViews() {
        homeTab = (TextView) findViewById(R.id.tv_tab_home);
        orderTab = (TextView) findViewById(R.id.tv_tab_order);
        addressTab = (TextView) findViewById(R.id.tv_tab_address);
        homeTab.setOnClickListener(this);
        orderTab.setOnClickListener(this);
        addressTab.setOnClickListener(this);
    }

    /**
     * Any tab other than 3 means home, for example 0 from a click or from a missing extra. Both
     * fragments are hidden first, so only the chosen one is visible after the commit.
     */
    private void selectTab(int tab) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (mainFragment != null) {
            transaction.hide(mainFragment);
        }
        if (orderFragment != null) {
            transaction.hide(orderFragment);
        }
        if (tab == 3) {
            if (orderFragment == null) {
                orderFragment = new OrderListContainerFragment();
                transaction.add(R.id.fl_content, orderFragment);
            } else {
                transaction.show(orderFragment);
            }
        } else {
            if (mainFragment == null) {
                mainFragment = new MainFragment();
                transaction.add(R.id.fl_content, mainFragment);
            } else {
                transaction.show(mainFragment);
            }
        }
        // The commit is allowed even after the state was saved, because onNewIntent can arrive
        // then; the switch is lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
        // The selected tab's text becomes #45a9f8 and the other's #666666; the address tab keeps
        // its layout color.
        homeTab.setTextColor(tab == 3 ? Color.parseColor("#666666") : Color.parseColor("#45a9f8"));
        orderTab.setTextColor(tab == 3 ? Color.parseColor("#45a9f8") : Color.parseColor("#666666"));
    }

    private void refreshOrders() {
        if (orderFragment != null) {
            orderFragment.refreshOrders();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_home:
                selectTab(0);
                break;
            case R.id.tv_tab_order:
                selectTab(3);
                break;
            case R.id.tv_tab_address:
                startActivity(new Intent(MainActivity.this, PersonalSelectAddressActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Refreshes only when all three match: request 666, result 777 and a true "RefreshPage"
        // extra. A null intent is rejected before the extra is read.
        if (requestCode == 666 && resultCode == 777 && data != null && data.getBooleanExtra("RefreshPage", false)) {
            refreshOrders();
        }
    }
}
