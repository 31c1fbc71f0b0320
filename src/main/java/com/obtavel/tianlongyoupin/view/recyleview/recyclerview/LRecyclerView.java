/*
 * Turns a downward drag at the top of the list into pull-to-refresh, and reports that scrolling
 * stopped on the last row as a load-more signal. It shares one ArrowRefreshHeader with its
 * LRecyclerViewAdapter, fetched in setAdapter, so setAdapter must run before any touch event or
 * setArrowImageView call. Move events resize the header, and on lift the header decides whether a
 * refresh starts. While refreshing is set, further pulls and onBottom are blocked until
 * refreshComplete. setNoMore blocks onBottom until the next refresh clears it.
 */
package com.obtavel.tianlongyoupin.view.recyleview.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.obtavel.tianlongyoupin.view.recyleview.view.header.ArrowRefreshHeader;

/**
 * 下拉刷新、到底加载更多的列表，适配器须是 LRecyclerViewAdapter
 */
public class LRecyclerView extends RecyclerView {
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private boolean noMore;
    private int refreshProgressStyle;//刷新进度样式，留给头部
    /**
     * -1 means no gesture is under way; up and cancel reset it.
     */
    private float lastY = -1;
    private ArrowRefreshHeader refreshHeader;
    private LScrollListener scrollListener;

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The cast makes LRecyclerViewAdapter a precondition: any other adapter throws
        // ClassCastException here.
        refreshHeader = ((LRecyclerViewAdapter) adapter).getRefreshHeader();
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setRefreshProgressStyle(int style) {
        refreshProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        refreshHeader.setArrowImageView(resId);
    }

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
    }

    public void setLScrollListener(LScrollListener listener) {
        scrollListener = listener;
    }

    public void refreshComplete() {
        refreshing = false;
        refreshHeader.refreshComplete();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // The list may take the gesture over from a row after the down event, so the first event seen starts it.
        if (lastY == -1) {
            lastY = e.getY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive deltaY means the finger moved down; for example, going from y 300 to y
                // 340 gives 40.
                float deltaY = e.getY() - lastY;
                lastY = e.getY();
                // The second condition lets an open header (above its one-pixel collapsed height)
                // follow the finger back up on negative deltaY. Returning true consumes the move,
                // so the list does not scroll while the header resizes.
                if (pullRefreshEnabled && !refreshing && isOnTop()
                        && (deltaY > 0 || refreshHeader.getVisibleHeight() > 1)) {
                    // Halving gives drag resistance: the 40 px finger move above opens the header
                    // by 20 px.
                    refreshHeader.onMove(deltaY / 2);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastY = -1;
                // releaseAction both settles the header and reports whether it passed the refresh
                // height. noMore is cleared because a refresh starts the list over, which
                // re-enables onBottom.
                if (!refreshing && refreshHeader.releaseAction()) {
                    refreshing = true;
                    noMore = false;
                    if (scrollListener != null) {
                        scrollListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    private boolean isOnTop() {
        // The header is adapter position 0, so it is attached with its top at or below the list's
        // top only when the list shows its very beginning.
        return refreshHeader.getParent() != null && refreshHeader.getTop() >= 0;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollListener != null) {
            scrollListener.onScrolled(dx, dy);
            // dy > 0: the rows move up, towards the end of the list.
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Fires once scrolling stops with the adapter's last position visible, which is the footer
        // if one is set. The cast requires a LinearLayoutManager.
        if (state == SCROLL_STATE_IDLE && scrollListener != null && !refreshing && !noMore
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition()
                == getAdapter().getItemCount() - 1) {
            scrollListener.onBottom();
        }
    }

    public interface LScrollListener {
        void onRefresh();

        void onScrollUp();

        void onScrollDown();

        void onBottom();

        void onScrolled(int distanceX, int distanceY);
    }
}
