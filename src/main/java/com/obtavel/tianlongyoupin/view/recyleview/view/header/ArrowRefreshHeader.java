/*
 * A refresh header whose layout-params height is its state. LRecyclerView feeds it half of each
 * finger move through onMove, asks releaseAction on lift, and calls refreshComplete to collapse
 * it. A height above refreshHeight at release means refresh, and the header then stays open at
 * exactly refreshHeight. setVisibleHeight clamps every height to at least one pixel.
 */
package com.obtavel.tianlongyoupin.view.recyleview.view.header;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.util.DensityUtil;

/**
 * 下拉刷新头部：LRecyclerViewAdapter 放在第一行，高度随下拉变化
 */
public class ArrowRefreshHeader extends BaseSHHeader {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    /**
     * Indexed by the STATE_ constants, so their values 0 to 2 must match this order.
     */
    private static final int[] STATE_TEXTS = {R.string.list_refresh_normal, R.string.list_refresh_release,
            R.string.list_refresh_refreshing};

    private ImageView arrowView;
    private TextView statusView;
    private int refreshHeight;//超过这个高度松手即刷新

    public ArrowRefreshHeader(Context context) {
        super(context, null);
        arrowView = (ImageView) findViewById(R.id.iv_refresh_arrow);
        statusView = (TextView) findViewById(R.id.tv_refresh_status);
        refreshHeight = DensityUtil.dp2px(context, 50);
        // One pixel, not zero, so the list still lays the header out at the top.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.list_refresh_header;
    }

    public void setArrowImageView(int resId) {
        arrowView.setImageResource(resId);
    }

    public void setState(int state) {
        statusView.setText(STATE_TEXTS[state]);
        // The arrow is flipped only while a release would refresh; every other state resets it to
        // 0.
        arrowView.setRotation(state == STATE_RELEASE_TO_REFRESH ? 180 : 0);
    }

    public int getVisibleHeight() {
        // The height lives in the layout params, which setVisibleHeight writes, so the params are
        // the visible height.
        return getLayoutParams().height;
    }

    public void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        // The clamp means drags past zero and the 0 passed on collapse both stop at the one-pixel
        // collapsed size.
        height = Math.max(1, height);
        // Collapsed to one pixel the header shows nothing.
        setVisibility(height > 1 ? VISIBLE : INVISIBLE);
        // setLayoutParams requests a new layout, so it is skipped when the height is unchanged.
        if (lp.height != height) {
            lp.height = height;
            setLayoutParams(lp);
        }
    }

    public void onMove(float delta) {
        // The cast truncates: with a refresh height of 150 px, 140 plus 20.7 gives 160, above it,
        // so the state becomes release-to-refresh.
        setVisibleHeight(getVisibleHeight() + (int) delta);
        setState(getVisibleHeight() > refreshHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
    }

    /**
     * 松手：超过刷新高度则停在刷新高度并返回true，否则收起
     */
    public boolean releaseAction() {
        // Strictly greater: a release exactly at refreshHeight collapses instead of refreshing.
        boolean refresh = getVisibleHeight() > refreshHeight;
        setState(refresh ? STATE_REFRESHING : STATE_NORMAL);
        // On refresh the header stays open at refreshHeight until refreshComplete sets 0, which
        // the clamp turns into 1.
        setVisibleHeight(refresh ? refreshHeight : 0);
        return refresh;
    }

    public void refreshComplete() {
        setState(STATE_NORMAL);
        setVisibleHeight(0);
    }
}
