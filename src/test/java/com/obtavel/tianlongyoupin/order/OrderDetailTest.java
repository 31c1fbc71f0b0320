/*
 * Opens OrderDetailActivity for a stub order code and treats the data status view turning gone as
 * the sign that the order has loaded. The first test walks one order through its texts, express
 * rows, pay row, proof images and state flow, then confirms receipt. The second cancels an order.
 * The third edits the stub's order JSON between two resumes to check that each reply redraws the
 * pay rows rather than adding to them. The detail field holds the activity under test for the view
 * and text helpers.
 */
package com.obtavel.tianlongyoupin.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.view.customView.MyExpressInfoLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class OrderDetailTest extends ShopTestBase {

    private OrderDetailActivity detail;

    private void open(String code) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("OrderCode", code);
        detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        waitUntil(() -> view(R.id.data_status).getVisibility() == View.GONE);
    }

    private View view(int id) {
        return detail.findViewById(id);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void assertRefreshResult() {
        // Both confirming and cancelling must leave result code 777 with RefreshPage true for the
        // caller.
        assertEquals(777, shadowOf(detail).getResultCode());
        assertTrue(shadowOf(detail).getResultIntent().getBooleanExtra("RefreshPage", false));
    }

    @Test
    public void detailShowsItsPartsAndConfirmsReceipt() throws Exception {
        open("DD20261201004");
        View root = view(R.id.ll_scroll_child);
        assertEquals("DD20261201004", text(root, R.id.tv_order_num));
        assertEquals("157.00", text(root, R.id.tv_order_money));
        assertEquals("收货人：张伟", text(root, R.id.tv_order_consignee_name));
        assertEquals("分两个包裹也可以", text(root, R.id.tv_order_remarks));
        assertEquals(2, ((RecyclerView) view(R.id.rv_shopping_list)).getAdapter().getItemCount());

        ViewGroup express = (ViewGroup) view(R.id.ll_stateFlow_parent);
        // Only the first express row shows its title line; the later one checked here hides it.
        assertEquals(3, express.getChildCount());
        MyExpressInfoLayout second = (MyExpressInfoLayout) express.getChildAt(2);
        assertEquals("物流单号：ZT7890123456", text(second, R.id.tv_info_second));
        assertEquals(View.GONE, second.findViewById(R.id.tv_info_title).getVisibility());
        assertEquals(View.VISIBLE, express.getChildAt(0).findViewById(R.id.tv_info_title).getVisibility());

        View payRow = ((ViewGroup) view(R.id.ll_add_pay_info)).getChildAt(0);
        assertEquals("支付方式：线下支付", text(payRow, R.id.tv_info_second));
        assertEquals(View.VISIBLE, view(R.id.ll_pay_proof_parent).getVisibility());
        // The proof grid must hold two images for this order.
        assertEquals(2, ((GridView) view(R.id.gv_pay_proof)).getAdapter().getCount());

        RecyclerView flow = (RecyclerView) view(R.id.rv_order_stateFlow);
        // Expanding shows the flow list with three entries; collapsing hides it and brings back
        // the show link.
        view(R.id.tv_show_stateFlow).performClick();
        assertEquals(View.VISIBLE, flow.getVisibility());
        assertEquals(3, flow.getAdapter().getItemCount());
        view(R.id.ll_pack_up_state_flow).performClick();
        assertEquals(View.GONE, flow.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_show_stateFlow).getVisibility());

        assertEquals(View.GONE, view(R.id.ll_pay_cancel_order).getVisibility());
        view(R.id.tv_confirm_goods).performClick();
        // getLatestDialog is the confirm dialog just opened, and its confirm button sends the
        // request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil(() -> view(R.id.tv_confirm_goods).getVisibility() == View.GONE);
        // The stub's record at index 3 must now have status 5.
        assertEquals(5, server.orders.get(3).get("Status").getAsInt());
        view(R.id.iv_back).performClick();
        assertRefreshResult();
        assertTrue(detail.isFinishing());
    }

    @Test
    public void cancellingAnOrderToPayReturnsRefresh() throws Exception {
        open("DD20261201007");
        assertEquals(View.GONE, view(R.id.tv_confirm_goods).getVisibility());
        view(R.id.tv_cancel_order).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil(() -> detail.isFinishing());
        // After cancelling, the stub's record at index 0 must have status 0.
        assertEquals(0, server.orders.get(0).get("Status").getAsInt());
        assertRefreshResult();
    }

    @Test
    public void everyReplyRendersTheOrderOnceWithItsCurrentStatus() throws Exception {
        JsonObject order = server.orders.get(1);
        JsonObject pay = order.getAsJsonArray("PayInfo").get(0).getAsJsonObject();
        // With Proof removed the pay entry has no proof, so the upload button must show.
        pay.remove("Proof");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("OrderCode", "DD20261201006");
        ActivityController<OrderDetailActivity> controller;
        synchronized (server) {
            // resumed twice before the first reply
            controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().pause().resume();
        }
        detail = controller.get();
        final long end = System.currentTimeMillis() + 1000;
        // The extra second lets both replies be handled before the pay rows are counted.
        waitUntil(() -> System.currentTimeMillis() > end && view(R.id.data_status).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, view(R.id.tv_upload_proof).getVisibility());
        // the pay row and its divider
        assertEquals(2, ((ViewGroup) view(R.id.ll_add_pay_info)).getChildCount());

        // the proof is uploaded in another screen, then the detail shows again
        order.addProperty("ProofStatus", 1);
        // The stub's JSON is changed in place, so the next reply carries the new proof and status.
        pay.addProperty("Proof", "http://127.0.0.1/p9.jpg");
        // This pause and resume must lead to a fresh reply showing the proof section.
        controller.pause().resume();
        waitUntil(() -> view(R.id.ll_pay_proof_parent).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.tv_upload_proof).getVisibility());
        // One child, not the earlier pay row and divider plus new ones, shows the old rows were
        // removed before redrawing.
        assertEquals(1, ((ViewGroup) view(R.id.ll_add_pay_info)).getChildCount());
    }
}
