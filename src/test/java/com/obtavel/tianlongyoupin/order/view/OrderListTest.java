/*
 * Drives the order tab of the main activity against the server object that the base class
 * provides. openOrderTab starts MainActivity on tab 3 and keeps its ViewPager and order container
 * fragment. list switches the pager to a page, finds the child fragment of that page's class and
 * waits for its list to fill. Adapter position 0 is a header and the last position is a footer, so
 * data row i sits at position i + 1 and n rows make n + 2 items. Expected order codes come from
 * server.orders, filtered by status and kept in the server's order.
 */
package com.obtavel.tianlongyoupin.order.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obtavel.tianlongyoupin.MainActivity;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderListTest extends ShopTestBase {

    /**
     * TABS and STATUS are parallel: page i holds a fragment of class TABS[i] and lists the orders
     * whose Status equals STATUS[i], where -1 means every order.
     */
    private static final Class<?>[] TABS = {AllOrderFragment.class, PendingPaymentOrderFragment.class,
            WaitReceivedOrderFragment.class, FinishedOrderFragment.class};
    private static final int[] STATUS = {-1, 1, 4, 5};
    /**
     * The order of this array fixes the order in which visible button names are joined in the
     * first test.
     */
    private static final int[] BUTTONS = {R.id.bt_pay, R.id.bt_upload_proof, R.id.bt_confirm};

    private ViewPager pager;
    private OrderListContainerFragment container;

    private ActivityController<MainActivity> controller;

    private void openOrderTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("SelectTab", 3);
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        pager = (ViewPager) main.findViewById(R.id.vp_main_content);
        // If more than one fragment matched, the last one found would be kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListContainerFragment) {
                container = (OrderListContainerFragment) f;
            }
        }
    }

    /** The tab's list once it shows this many rows (header and footer aside). */
    private RecyclerView list(int tab, final int rows) throws Exception {
        // Making the page current ensures its fragment is created before the child fragments are
        // searched.
        pager.setCurrentItem(tab);
        RecyclerView found = null;
        for (Fragment f : container.getChildFragmentManager().getFragments()) {
            if (TABS[tab].isInstance(f)) {
                found = (RecyclerView) f.getView().findViewById(R.id.rv_order_list);
            }
        }
        // An effectively final copy so the lambda below can capture it.
        final RecyclerView rv = found;
        // Header and footer add two items: for example, 5 rows means 7 items.
        waitUntil(() -> rv.getAdapter().getItemCount() == rows + 2);
        return rv;
    }

    private View row(final RecyclerView rv, final int i) throws Exception {
        // Scrolling first makes sure a view holder is bound at that position before it is looked
        // up.
        rv.scrollToPosition(i + 1);
        waitUntil(() -> rv.findViewHolderForAdapterPosition(i + 1) != null);
        return rv.findViewHolderForAdapterPosition(i + 1).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private List<String> codes(int status) {
        List<String> codes = new ArrayList<String>();
        for (JsonObject o : server.orders) {
            // A negative status disables the filter, which is how page 0 gets every order.
            if (status < 0 || o.get("Status").getAsInt() == status) {
                codes.add(o.get("OrderCode").getAsString());
            }
        }
        return codes;
    }

    @Test
    public void tabsListTheirOrdersFiveAPageWithButtonsByStatus() throws Exception {
        openOrderTab();
        assertEquals("待付款", pager.getAdapter().getPageTitle(1));
        // The first page holds five orders. Scrolling to position 6, the footer after the header
        // and five rows, asks for the next page, which brings the total to seven.
        RecyclerView all = list(0, 5);
        all.smoothScrollToPosition(6);
        list(0, 7);
        // 007 to pay, 006 waiting for the proof, 005 proof uploaded, 004/003 to receive, 002 finished, 001 cancelled
        String[] shown = {"bt_pay", "bt_upload_proof", "", "bt_confirm", "bt_confirm", "", ""};
        for (int i = 0; i < 7; i++) {
            View row = row(all, i);
            assertEquals(codes(-1).get(i), text(row, R.id.tv_order_num));
            String visible = "";
            for (int id : BUTTONS) {
                if (row.findViewById(id).getVisibility() == View.VISIBLE) {
                    visible += row.getResources().getResourceEntryName(id);
                }
            }
            // The order number is the assertion message, so a failure names the row.
            assertEquals(text(row, R.id.tv_order_num), shown[i], visible);
        }
        // Pages 1 to 3 each list only their own status, checked against the same filter.
        for (int tab = 1; tab < 4; tab++) {
            List<String> expected = codes(STATUS[tab]);
            RecyclerView rv = list(tab, expected.size());
            for (int i = 0; i < expected.size(); i++) {
                assertEquals(expected.get(i), text(row(rv, i), R.id.tv_order_num));
            }
        }
    }

    @Test
    public void confirmingReceiptFromTheListReloadsTheTabs() throws Exception {
        openOrderTab();
        // Opening the finished page first gives it one loaded row, so the later check proves it
        // was reloaded rather than loaded for the first time.
        list(3, 1);
        RecyclerView toReceive = list(2, 2);
        row(toReceive, 0).findViewById(R.id.bt_confirm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        // Index 3 of server.orders is the first row of the to-receive page; status 5 is the
        // finished status in STATUS.
        waitUntil(() -> server.orders.get(3).get("Status").getAsInt() == 5);
        assertEquals("DD20261201003", text(row(list(2, 1), 0), R.id.tv_order_num));
        // message 456 reloads the other pages too: the finished tab now holds the order
        assertEquals("DD20261201004", text(row(list(3, 2), 0), R.id.tv_order_num));
    }

    @Test
    public void confirmReplyAfterLeavingTheListIsHandled() throws Exception {
        openOrderTab();
        RecyclerView toReceive = list(2, 2);
        row(toReceive, 0).findViewById(R.id.bt_confirm).performClick();
        // The confirm and the destroy happen while the server object's monitor is held. Any server
        // code that synchronizes on it therefore waits until the activity is gone, and its reply
        // arrives after the list has been left.
        synchronized (server) {
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
            controller.pause().stop().destroy();
        }
        waitUntil(() -> server.orders.get(3).get("Status").getAsInt() == 5);
        // The looper keeps running for a second so the late reply gets handled; the test passes if
        // nothing throws.
        final long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void failedNextPageEndsLoadingInTheFooter() throws Exception {
        openOrderTab();
        RecyclerView all = list(0, 5);
        // With the server stopped, the next page request fails.
        server.stop();
        // Reaching the footer asks for the next page.
        all.smoothScrollToPosition(6);
        final TextView footer = (TextView) ((LRecyclerViewAdapter) all.getAdapter()).getFooterView()
                .findViewById(R.id.tv_footer_state);
        waitUntil(() -> footer.getText().toString().equals(footer.getResources().getString(R.string.list_footer_error)));
    }
}
