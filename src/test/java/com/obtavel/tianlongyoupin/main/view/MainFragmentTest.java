/*
 * Drives the home screen against the stub server. Each test builds MainActivity and waits with
 * waitUntil until an expected text shows or the data status view reaches an expected status. find
 * and shows are shared with other test classes to locate a shown view by its text or content
 * description. The tests cover the first load and the saved copy used when the server is down,
 * error and retry, empty goods, list-mode toggling, opening a goods detail, adding to the cart,
 * and a reply after the screen is gone.
 */
package com.obtavel.tianlongyoupin.main.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.MainActivity;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.shopping.GoodsDetailsActivity;
import com.obtavel.tianlongyoupin.view.DataStatusView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import stub.ShopServer;

/**
 * A tall screen lays out more list rows as attached views, so find can reach goods further down.
 */
@Config(qualifiers = "h1200dp")
public class MainFragmentTest extends ShopTestBase {
    private static final String CUP = "北欧简约陶瓷马克杯";

    /** The shown view under root whose text or content description is text, or null. */
    public static View find(View root, String text) {
        // Depth-first, a parent before its children, returning the first match in child order. A
        // view matches only while shown.
        if (root.isShown() && (text.equals(root.getContentDescription())
                || root instanceof TextView && text.equals(((TextView) root).getText().toString()))) {
            return root;
        }
        // The instanceof test in the loop condition ends the search at leaves.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View hit = find(((ViewGroup) root).getChildAt(i), text);
            if (hit != null) {
                return hit;
            }
        }
        return null;
    }

    public static Callable<Boolean> shows(final android.app.Activity activity, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Searches the decor view anew on each call, so the callable can be polled while
                // the screen changes.
                return find(activity.getWindow().getDecorView(), text) != null;
            }
        };
    }

    private Callable<Boolean> status(final MainActivity activity, final DataStatusView.Status status) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                DataStatusView view = (DataStatusView) activity.findViewById(R.id.data_status);
                // Requires the view to be shown as well, so a status left set on a hidden view
                // does not count.
                return view.isShown() && view.getCurrentStatus() == status;
            }
        };
    }

    private MainActivity startHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(shows(activity, CUP));
        return activity;
    }

    @Test
    public void firstStartShowsPageOneAndBannersThenTheCache() throws Exception {
        MainActivity activity = startHome();
        assertTrue(shows(activity, "冬季家纺特惠").call());
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.focusPoint)).getChildCount());
        assertTrue(UserPrefs.getHomeMain(activity).contains(CUP));
        // With the server stopped, the second activity can only show the cup from what the first
        // load saved through UserPrefs.
        server.stop();
        waitUntil(shows(Robolectric.buildActivity(MainActivity.class).setup().get(), CUP));
    }

    @Test
    public void failedLoadShowsErrorAndATapRetries() throws Exception {
        // The greedy pattern drops everything up to the last colon, so a url ending in :5123 gives
        // 5123, and the new server listens where the app still points.
        int port = Integer.parseInt(server.url().replaceAll(".*:", ""));
        server.stop();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(status(activity, DataStatusView.Status.ERROR));
        server = new ShopServer(port);
        server.start();
        // Tapping the status view while it shows ERROR is the retry.
        activity.findViewById(R.id.data_status).performClick();
        waitUntil(shows(activity, CUP));
    }

    @Test
    public void noGoodsShowsNoData() throws Exception {
        // Clearing the stub's goods makes the home load come back empty, which must give NO_DATA.
        server.goods.clear();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(status(activity, DataStatusView.Status.NO_DATA));
    }

    @Test
    public void listIconSavesTheOtherMode() throws Exception {
        MainActivity activity = startHome();
        // Each tap flips the saved mode, so the first tap must save list mode and the second must
        // save the other one.
        activity.findViewById(R.id.iv_change_list_icon).performClick();
        assertTrue(UserPrefs.getHomeIsList(activity));
        activity.findViewById(R.id.iv_change_list_icon).performClick();
        assertTrue(!UserPrefs.getHomeIsList(activity));
    }

    @Test
    public void goodsTapOpensItsDetail() throws Exception {
        MainActivity activity = startHome();
        ((View) find(activity.getWindow().getDecorView(), CUP).getParent()).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsActivity.class.getName(), intent.getComponent().getClassName());
        GoodsDetailsActivity detail = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
        waitUntil(shows(detail, CUP));
        assertTrue(shows(detail, "活动价 ¥19.90").call());
    }

    @Test
    public void actionAddsLeastBuyNumToTheCart() throws Exception {
        MainActivity activity = startHome();
        waitUntil(shows(activity, "加厚纯棉毛巾三条装"));
        View row = (View) find(activity.getWindow().getDecorView(), "加厚纯棉毛巾三条装").getParent();
        row.findViewById(R.id.bt_goods_action).performClick();
        waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // One tap must put 3, not 1, of the entry keyed "2" into the stub's cart.
                return Integer.valueOf(3).equals(server.cart.get("2"));
            }
        });
    }

    @Test
    public void replyAfterLeavingHomeIsDropped() throws Exception {
        synchronized (server) {
            Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        }
        final long end = System.currentTimeMillis() + 1000;
        // Waits at least one second and until the goods request has arrived, so any late reply has
        // had time to be handled after destroy; the test passes if nothing fails meanwhile.
        waitUntil(() -> System.currentTimeMillis() > end && server.paths.contains("/api/APP/GetAppGoodsList"));
    }
}
