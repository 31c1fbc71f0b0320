/*
 * Covers the web pay page and the result pages it leads to. openPay saves a user, so the loaded
 * URL ends with that user's token, and opens H5PayActivity for one order code. follow passes a URL
 * to the page's WebViewClient, requires that it be handled, and returns the activity that was
 * started, having checked that the order code is carried along. result opens a result page
 * directly with one chosen extra. assertTab checks a jump back to the main activity on a given
 * tab.
 */
package com.obtavel.tianlongyoupin.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.MainActivity;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.order.OrderDetailActivity;
import com.obtavel.tianlongyoupin.order.SubmitProofActivity;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.personal.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class PayPagesTest extends ShopTestBase {

    private H5PayActivity pay;
    private WebView webView;

    private void openPay() {
        User user = new User();
        user.setUserId("7");
        user.setToken("tok-77");
        // The token saved here is the last path segment the pay URL must end with.
        UserPrefs.saveUser(RuntimeEnvironment.getApplication(), user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), H5PayActivity.class);
        intent.putExtra("OrderCode", "SO1001");
        pay = Robolectric.buildActivity(H5PayActivity.class, intent).setup().get();
        webView = (WebView) pay.findViewById(R.id.wv_pay);
    }

    private Intent follow(String url) {
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // True means the client handled the URL itself instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
        Intent next = shadowOf(pay).getNextStartedActivity();
        assertEquals("SO1001", next.getStringExtra("OrderCode"));
        return next;
    }

    @Test
    public void payPageLinksLeadToResultPages() {
        openPay();
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("/order/appPay/SO1001/tok-77"));
        String[][] cases = {{"1/1", "PayNow", "0"}, {"1/0", "PayNow", "1"}, {"4/0", "PayNow", "4"},
                {"2/1", "PayOnline", "false"}, {"3/0", "PayOnline", "true"}};
        for (String[] c : cases) {
            Intent next = follow("paycomplete://pay/" + c[0]);
            if (c[1].equals("PayNow")) {
                assertEquals(PayNowActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(Integer.parseInt(c[2]), next.getIntExtra("PayType", -1));
            } else {
                assertEquals(PayOnlineActivity.class.getName(), next.getComponent().getClassName());
                assertEquals(Boolean.parseBoolean(c[2]), next.getBooleanExtra("Error", false));
            }
        }
        // The message travels percent-encoded in the URL, and the next assertion expects it
        // decoded in the Message extra.
        Intent error = follow("error://%E4%BD%99%E9%A2%9D%E4%B8%8D%E8%B6%B3");
        assertEquals(PayErrorActivity.class.getName(), error.getComponent().getClassName());
        assertEquals("余额不足", error.getStringExtra("Message"));
        assertEquals(SubmitProofActivity.class.getName(),
                follow("uploadproof://proof").getComponent().getClassName());
    }

    @Test
    public void payAppLinkWithoutAppShowsDialog() {
        openPay();
        // With activity checks on, starting an intent that no activity resolves throws, as it does
        // when the target app is not installed.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Confirming the dialog sends the user to home tab 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertTab(pay, 0);
    }

    private Activity result(Class<? extends Activity> page, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
        intent.putExtra("OrderCode", "SO1001");
        // An Integer goes in as an int extra and any other non-null value is cast to Boolean; null
        // leaves the extra out entirely.
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value != null) {
            intent.putExtra(key, (Boolean) value);
        }
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void assertTab(Activity a, int tab) {
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(tab, next.getIntExtra("SelectTab", -1));
    }

    @Test
    public void resultPagesShowOutcomeAndLeadOn() {
        assertEquals("支付成功", text(result(PayNowActivity.class, "PayType", 0), R.id.tv_text1));
        assertEquals("支付未完成", text(result(PayNowActivity.class, "PayType", 1), R.id.tv_text1));
        // With no Error extra, the online page reports success.
        assertEquals("支付成功", text(result(PayOnlineActivity.class, "Error", null), R.id.tv_text1));
        assertEquals("支付未完成", text(result(PayOnlineActivity.class, "Error", true), R.id.tv_text1));
        assertEquals("线下支付已提交", text(result(PayNowActivity.class, "PayType", 4), R.id.tv_text1));
        Class[] pages = {PayNowActivity.class, PayOnlineActivity.class, PayErrorActivity.class, SubmitProofActivity.class};
        for (Class<? extends Activity> c : pages) {
            // Every page gets the same intent, order code plus PayType 4, for the shared
            // navigation checks.
            Activity page = result(c, "PayType", 4);
            assertEquals("SO1001", text(page, R.id.tv_order_code));
            page.findViewById(R.id.bt_check_order).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("SO1001", next.getStringExtra("OrderCode"));
            // BackList true is what the detail page receives when it is opened from a result page.
            assertTrue(next.getBooleanExtra("BackList", false));
            page.findViewById(R.id.bt_back_home).performClick();
            assertTab(page, 0);
            page.findViewById(R.id.iv_back).performClick();
            // The back arrow leads to tab 3, not to the previous screen.
            assertTab(page, 3);
            // onKeyDown returning true means the back key was consumed. The page jumps to tab 3
            // just like the arrow, and the next line checks that it does not finish.
            assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
            assertTab(page, 3);
            assertFalse(page.isFinishing());
        }
    }
}
