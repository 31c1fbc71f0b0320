/*
 * Turns a list of FragmentInfo entries into ViewPager pages and tab titles, one page per entry in
 * list order.
 */
package com.obtavel.tianlongyoupin.order.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.obtavel.tianlongyoupin.order.model.FragmentInfo;

import java.util.List;

/**
 * 订单列表的四个标签页
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {

    private List<FragmentInfo> fragmentInfos;

    public OrderPagerAdapter(FragmentManager fm, List<FragmentInfo> fragmentInfos) {
        super(fm);
        // The list is held, not copied, so later changes to it show up after notifyDataSetChanged.
        this.fragmentInfos = fragmentInfos;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the entry's prebuilt fragment; FragmentPagerAdapter asks for it only when no
        // fragment for this position is attached yet.
        return fragmentInfos.get(position).getFragment();
    }

    @Override
    public int getCount() {
        return fragmentInfos.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfos.get(position).getTitle();
    }

    @Override
    public int getItemPosition(Object object) {
        // 刷新时分离再重新附加各页，页面在onStart中重新加载
        return PagerAdapter.POSITION_NONE;
    }
}
