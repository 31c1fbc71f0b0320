/*
 * Hosts the order screen: a title bar without a back button, and a ViewPager of four order-list
 * tabs linked to a TabLayout. onStart looks up the views and then creates a new fragment for each
 * tab and a new OrderPagerAdapter, every time it runs.
 */
package com.obtavel.tianlongyoupin.order.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.order.adapter.OrderPagerAdapter;
import com.obtavel.tianlongyoupin.order.model.FragmentInfo;

import java.util.ArrayList;
import java.util.List;

public class OrderListContainerFragment extends Fragment {

    private Context context;
    private View rootView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private ImageView backView;
    private OrderPagerAdapter pagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Takes the context from the container, so the fragment expects a non-null container.
        context = container.getContext();
        // The inflated view is cached and reused when the view is recreated.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_layout, container, false);
        }
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // initTitle must run first, because initTabs uses the tabLayout and viewPager that it
        // looks up.
        initTitle();
        initTabs();
    }

    private void initTitle() {
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        backView = (ImageView) rootView.findViewById(R.id.iv_back);
        titleView.setText(R.string.order_list_order);
        backView.setVisibility(View.GONE);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tb_main_title);
        viewPager = (ViewPager) rootView.findViewById(R.id.vp_main_content);
        // Keeps one page on each side of the current tab alive, so the neighbouring order lists
        // are not torn down when swiping by one tab.
        viewPager.setOffscreenPageLimit(1);
    }

    private void initTabs() {
        // Titles are paired with fragments by index, so this array order sets the tab order: all
        // orders, then the tabs sending bigStatus 1, 2 and 3.
        String[] titles = {getString(R.string.order_list_all_order),
                getString(R.string.order_list_obligation),
                getString(R.string.order_list_wait_received),
                getString(R.string.order_list_finish_order)};
        List<FragmentInfo> fragmentInfos = new ArrayList<>();
        fragmentInfos.add(new FragmentInfo(titles[0], new AllOrderFragment()));
        fragmentInfos.add(new FragmentInfo(titles[1], new PendingPaymentOrderFragment()));
        fragmentInfos.add(new FragmentInfo(titles[2], new WaitReceivedOrderFragment()));
        fragmentInfos.add(new FragmentInfo(titles[3], new FinishedOrderFragment()));
        // The tab fragments are held by the child fragment manager, which ties them to this
        // fragment's lifecycle.
        pagerAdapter = new OrderPagerAdapter(getChildFragmentManager(), fragmentInfos);
        viewPager.setAdapter(pagerAdapter);
        // Creates one tab per pager page, taking labels from the adapter's page titles, and keeps
        // the selected tab and the current page in step.
        tabLayout.setupWithViewPager(viewPager);
        // Unselected tab text uses the first color; the selected tab and its indicator use the
        // second.
        tabLayout.setTabTextColors(Color.parseColor("#333333"), Color.parseColor("#45a9f8"));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#45a9f8"));
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    /**
     * Asks the pager adapter to query its pages again; pagerAdapter is set only in onStart, so
     * this must not be called before the fragment has started.
     */
    public void refreshOrders() {
        pagerAdapter.notifyDataSetChanged();
    }
}
