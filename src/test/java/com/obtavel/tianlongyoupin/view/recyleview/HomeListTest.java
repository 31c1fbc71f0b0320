/*
 * Drives the home list's pull-to-refresh and load-more by dispatching synthetic touches straight
 * to the LRecyclerView. Goods rows are counted as the item count minus the three fixed rows.
 * Request counts come from the paths the server recorded. Every drag starts on the last visible
 * row and waits for layout to settle, so the next step sees the list's new state.
 */
package com.obtavel.tianlongyoupin.view.recyleview;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.MainActivity;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.ShopTestBase;
import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerView;
import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The home list: rows are the refresh header, the banner, the goods and the footer. */
public class HomeListTest extends ShopTestBase {
    private static final String GOODS = "/api/APP/GetAppGoodsList";
    private LRecyclerView list;

    private void startHome() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = (LRecyclerView) activity.findViewById(R.id.my_home_list);
        // More than two children guarantees that drag has a laid-out goods row to press on.
        waitUntil(() -> goodsRows() == 6 && list.getChildCount() > 2);
    }

    private int goodsRows() {
        // For example, 9 items less the refresh header, banner and footer leaves 6 goods.
        return list.getAdapter().getItemCount() - 3;
    }

    private int goodsRequests() {
        int n = 0;
        for (String path : server.paths) {
            n += path.equals(GOODS) ? 1 : 0;
        }
        return n;
    }

    /** A finger put on the last row shown, moved by dy in steps, held still, then lifted. */
    private void drag(float dy) throws Exception {
        View row = list.getChildAt(list.getChildCount() - 1);
        // The touch lands midway between the row's top and whichever is smaller, its bottom or the
        // list's height, so it falls on the visible part of the row.
        float y = (row.getTop() + Math.min(row.getBottom(), list.getHeight())) / 2f;
        long t = SystemClock.uptimeMillis();
        // The first step just passes the touch slop, so the list takes the gesture from the row.
        float slop = ViewConfiguration.get(list.getContext()).getScaledTouchSlop() + 1;
        // There are five positions for six actions: the UP reuses the last position through the
        // clamped index. The two final moves at y + dy hold the finger still before lifting.
        float[] ys = {y, y + Math.signum(dy) * slop, y + dy / 2, y + dy, y + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            float at = ys[Math.min(i, ys.length - 1)];
            // Events are 500 ms apart at x = 10.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 500, actions[i], 10, at, 0));
        }
        waitUntil(() -> !list.isLayoutRequested());
    }

    /** Runs the looper for a second, long enough for a request to reach the stub. */
    private void settle() throws Exception {
        long end = System.currentTimeMillis() + 1000;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void pullPastThresholdReloadsPageOne() throws Exception {
        startHome();
        // The server is cut down to three goods so a reload shows 3 rows, unlike the 6 loaded at
        // start.
        server.goods.subList(3, server.goods.size()).clear();
        int requests = goodsRequests();
        // A 60-pixel pull stays below the refresh threshold, so no goods request is sent.
        drag(60);
        settle();
        assertEquals("a short pull refreshes nothing", requests, goodsRequests());
        drag(400);
        waitUntil(() -> goodsRows() == 3);
        assertEquals(requests + 1, goodsRequests());
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) list.getAdapter();
        // After the refresh the header shrinks back to a height of 1, fully collapsed.
        assertEquals(1, adapter.getRefreshHeader().getVisibleHeight());
    }

    @Test
    public void bottomLoadsNextPagesThenTheEnd() throws Exception {
        startHome();
        drag(-5000);
        // Pages come six at a time: 6, then 12, then 14 once a page brings only two.
        waitUntil(() -> goodsRows() == 12);
        drag(-5000);
        waitUntil(() -> goodsRows() == 14);
        int requests = goodsRequests();
        // A short last page marks the end, so the footer shows the end text and a further drag
        // must send no request.
        drag(-5000);
        View footer = ((LRecyclerViewAdapter) list.getAdapter()).getFooterView();
        assertEquals("已经到底了", ((TextView) footer.findViewById(R.id.tv_footer_state)).getText().toString());
        drag(-5000);
        settle();
        assertEquals(requests, goodsRequests());
        assertEquals(14, goodsRows());
    }
}
