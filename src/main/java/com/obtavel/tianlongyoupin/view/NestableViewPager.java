/*
 * Keeps horizontal swipes for the pager by telling its parent on each move whether it may
 * intercept. A move of 30 px across and 10 px down since ACTION_DOWN blocks the parent, while a
 * tie or a mostly vertical move leaves it free to scroll.
 */
package com.obtavel.tianlongyoupin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在列表里的ViewPager：横向滑动不交给外层列表
 */
public class NestableViewPager extends ViewPager {

    private float downX, downY;

    public NestableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            getParent().requestDisallowInterceptTouchEvent(
                    Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY));
        }
        return super.dispatchTouchEvent(ev);
    }
}
