/*
 * Opens the goods list in search mode and searches for 杯. It waits until the matching cup title
 * shows, then checks the list adapter's count and that a towel title is not shown.
 */
package com.obtavel.tianlongyoupin.category;

import static com.obtavel.tianlongyoupin.main.view.MainFragmentTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class GoodsListActivityTest extends ShopTestBase {

    @Test
    public void searchListsOnlyMatchingGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsListActivity.class).putExtra("isSearch", true);
        GoodsListActivity activity = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_search)).setText("杯");
        activity.findViewById(R.id.bt_search).performClick();
        waitUntil(shows(activity, "北欧简约陶瓷马克杯"));
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_goods_list)).getAdapter().getItemCount());
        // Called directly rather than waited on: after the cup appeared, the towel must already be
        // absent.
        assertFalse(shows(activity, "加厚纯棉毛巾三条装").call());
    }
}
