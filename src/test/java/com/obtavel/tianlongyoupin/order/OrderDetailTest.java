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

import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.view.customView.MyExpressInfoLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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
        assertEquals(3, express.getChildCount());
        MyExpressInfoLayout second = (MyExpressInfoLayout) express.getChildAt(2);
        assertEquals("物流单号：ZT7890123456", text(second, R.id.tv_info_second));
        assertEquals(View.GONE, second.findViewById(R.id.tv_info_title).getVisibility());
        assertEquals(View.VISIBLE, express.getChildAt(0).findViewById(R.id.tv_info_title).getVisibility());

        View payRow = ((ViewGroup) view(R.id.ll_add_pay_info)).getChildAt(0);
        assertEquals("支付方式：线下支付", text(payRow, R.id.tv_info_second));
        assertEquals(View.VISIBLE, view(R.id.ll_pay_proof_parent).getVisibility());
        assertEquals(2, ((GridView) view(R.id.gv_pay_proof)).getAdapter().getCount());

        RecyclerView flow = (RecyclerView) view(R.id.rv_order_stateFlow);
        view(R.id.tv_show_stateFlow).performClick();
        assertEquals(View.VISIBLE, flow.getVisibility());
        assertEquals(3, flow.getAdapter().getItemCount());
        view(R.id.ll_pack_up_state_flow).performClick();
        assertEquals(View.GONE, flow.getVisibility());
        assertEquals(View.VISIBLE, view(R.id.tv_show_stateFlow).getVisibility());

        assertEquals(View.GONE, view(R.id.ll_pay_cancel_order).getVisibility());
        view(R.id.tv_confirm_goods).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        waitUntil(() -> view(R.id.tv_confirm_goods).getVisibility() == View.GONE);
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
        assertEquals(0, server.orders.get(0).get("Status").getAsInt());
        assertRefreshResult();
    }
}
