/*
 * Opens the order tab and climbs from the first order number view to the item view that is a
 * direct child of the RecyclerView. Two taps in a row must start the order detail screen only
 * once. After the system clock moves on by 1000 ms, a third tap starts it again. Started
 * activities are read from the activity shadow's queue, one per call.
 */
package com.obtavel.tianlongyoupin.shopping.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtavel.tianlongyoupin.MainActivity;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.order.OrderDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

public class NoDoubleClickListenerTest extends ShopTestBase {

    @Test
    public void quickSecondTapOnOrderRowOpensOneScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("SelectTab", 3);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitUntil(() -> main.findViewById(R.id.tv_order_num) != null);
        View row = main.findViewById(R.id.tv_order_num);
        // The tap goes to the item view, the ancestor whose parent is the list, rather than to the
        // text inside it.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        ShadowActivity shadow = shadowOf(main);

        row.performClick();
        row.performClick();
        assertEquals(OrderDetailActivity.class.getName(),
                shadow.getNextStartedActivity().getComponent().getClassName());
        // An empty queue shows that the second tap started nothing.
        assertNull(shadow.getNextStartedActivity());

        // Moving the clock 1000 ms, rather than waiting, lets the next tap count again, as the
        // following assertion requires.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        row.performClick();
        assertNotNull(shadow.getNextStartedActivity());
    }
}
