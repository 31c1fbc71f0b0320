/*
 * Opens MainActivity on tab 3 through the SelectTab extra and waits for the orders page. It counts
 * the stub's ReatilerOrderList requests to check that message 456 on the activity's handler
 * triggers another order list request. It then checks that the address tab starts
 * PersonalSelectAddressActivity.
 */
package com.obtavel.tianlongyoupin;

import static com.obtavel.tianlongyoupin.main.view.MainFragmentTest.shows;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obtavel.tianlongyoupin.personal.PersonalSelectAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

public class MainActivityTest extends ShopTestBase {

    private int orderLists() {
        int n = 0;
        for (String path : server.paths) {
            // Every recorded request path ending in ReatilerOrderList counts once.
            n += path.endsWith("ReatilerOrderList") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void bottomBarReachesOrdersAndAddressesAnd456RefreshesOrders() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("SelectTab", 3);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil(shows(activity, "我的订单"));
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderLists() > 0;
            }
        });
        // Taken after the first load has been seen, so only a request caused by message 456 can
        // raise the count.
        final int before = orderLists();
        activity.handler.sendEmptyMessage(456);
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orderLists() > before;
            }
        });
        activity.findViewById(R.id.tv_tab_address).performClick();
        // Robolectric only records the started intent; the address screen itself is not created.
        assertEquals(PersonalSelectAddressActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
