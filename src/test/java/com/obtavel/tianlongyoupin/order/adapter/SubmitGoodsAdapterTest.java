/*
 * Checks that the goods adapter puts each product's name and count into its row and shows the
 * divider under every row except the last. A bare activity hosts a RecyclerView whose adapter gets
 * three products parsed from JSON. The test waits until all three rows are attached, then reads
 * them in order.
 */
package com.obtavel.tianlongyoupin.order.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.shopping.model.SubmitOrderBean;
import com.obtavel.tianlongyoupin.util.JsonUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SubmitGoodsAdapterTest extends ShopTestBase {

    @Test
    public void bindsRowsAndHidesOnlyTheLastDivider() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final RecyclerView list = new RecyclerView(activity);
        // Without a layout manager the RecyclerView lays out no children, and the wait below would
        // never end.
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new SubmitGoodsAdapter(activity, JsonUtil.parseList(
                "[{\"ProId\":1,\"ProName\":\"马克杯\",\"ProPrice\":\"19.90\",\"ProCount\":2},"
                        + "{\"ProId\":2,\"ProName\":\"毛巾\",\"ProPrice\":\"39.00\",\"ProCount\":3},"
                        + "{\"ProId\":3,\"ProName\":\"洗碗布\",\"ProPrice\":\"15.00\",\"ProCount\":1}]",
                SubmitOrderBean.GoodsListBean.BindingProDetailsBean.class), null));
        activity.setContentView(list);
        // Rows are bound during layout, so the children can only be read once all three are
        // attached.
        waitUntil(() -> list.getChildCount() == 3);
        String[] names = {"马克杯", "毛巾", "洗碗布"};
        String[] counts = {"2", "3", "1"};
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.tv_show_title_info)).getText().toString());
            assertEquals(counts[i], ((TextView) row.findViewById(R.id.tv_shopping_count)).getText().toString());
            // With three rows only index 2 is last, so its divider is GONE while rows 0 and 1 keep
            // theirs VISIBLE.
            assertEquals(i == 2 ? View.GONE : View.VISIBLE, row.findViewById(R.id.iv_line).getVisibility());
        }
    }
}
