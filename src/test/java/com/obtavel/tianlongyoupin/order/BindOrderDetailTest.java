/*
 * Opens the bind-order detail for order DD20261201004 and waits until its goods list has two
 * attached rows. It checks the second row's title and price and that the status view is gone. A
 * tap on that row must start GoodsDetailsActivity with product id 10.
 */
package com.obtavel.tianlongyoupin.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.common.AppConstants;
import com.obtavel.tianlongyoupin.shopping.GoodsDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BindOrderDetailTest extends ShopTestBase {

    @Test
    public void listsTheGoodsAndATapOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindOrderDetailActivity.class)
                .putExtra("OrderCode", "DD20261201004");
        BindOrderDetailActivity bind = Robolectric.buildActivity(BindOrderDetailActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) bind.findViewById(R.id.rv_bind_goods);
        // getChildCount counts attached views, so this waits until both rows are laid out.
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(View.GONE, bind.findViewById(R.id.data_status).getVisibility());
        View row = list.getChildAt(1);
        assertEquals("密封玻璃储物罐三件套", ((TextView) row.findViewById(R.id.tv_show_title_info)).getText().toString());
        assertEquals("58.00", ((TextView) row.findViewById(R.id.tv_show_price_info)).getText().toString());
        row.performClick();
        Intent next = shadowOf(bind).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the comparison with 10.
        assertEquals(10, next.getIntExtra(AppConstants.PRODUCT_ID, 0));
    }
}
