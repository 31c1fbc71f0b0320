/*
 * Checks two failure paths. An unknown order code makes the detail request fail, and the status
 * view must switch to ERROR with its retry text. Saving an address under id 999, which the server
 * does not hold, must show the server's failure message as a toast. Both tests wait on the looper,
 * because the replies arrive asynchronously.
 */
package com.obtavel.tianlongyoupin.util;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.order.OrderDetailActivity;
import com.obtavel.tianlongyoupin.personal.EditPersonalAddressActivity;
import com.obtavel.tianlongyoupin.view.DataStatusView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ResponseUtilTest extends ShopTestBase {

    @Test
    public void failedReplyShowsErrorStatus() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("OrderCode", "NO-SUCH-ORDER");
        OrderDetailActivity activity = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
        DataStatusView status = (DataStatusView) activity.findViewById(R.id.data_status);
        // Requiring the request path too means the ERROR status is only accepted after the detail
        // request was actually sent.
        waitUntil(() -> server.paths.contains("/api/Order/GetOrderDetails")
                && status.getCurrentStatus() == DataStatusView.Status.ERROR);
        assertEquals("加载失败，点击重试", status.getText().toString());
    }

    @Test
    public void failedReplyMessageReachesScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPersonalAddressActivity.class)
                .putExtra("id", 999).putExtra("receiver", "赵强").putExtra("phone", "13600136000")
                .putExtra("address", "苏州市星湖街1号");
        EditPersonalAddressActivity activity =
                Robolectric.buildActivity(EditPersonalAddressActivity.class, intent).setup().get();
        activity.findViewById(R.id.bt_save).performClick();
        // The toast must carry the text from the failed reply, not a generic message.
        waitUntil(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
