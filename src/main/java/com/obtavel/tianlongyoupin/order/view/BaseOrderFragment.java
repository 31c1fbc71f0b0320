/*
 * Shows a paged list of the user's orders; each order tab extends it and supplies only the
 * bigStatus value sent with the request. Every onStart rebuilds the views and adapter and requests
 * page 1. Pull-to-refresh, scrolling to the bottom and tapping the status view all lead to
 * loadData, which posts the list request. The response handler adds the page to the shared orders
 * list, advances pageIndex and sets the footer from totalPages. Meanwhile the status view moves
 * between its loading, empty and error states.
 */
package com.obtavel.tianlongyoupin.order.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.util.AppLog;
import com.obtavel.tianlongyoupin.util.JsonUtil;
import com.obtavel.tianlongyoupin.util.NetworkUtil;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.order.adapter.AllOrderAdapter;
import com.obtavel.tianlongyoupin.order.model.OrderListBean;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.view.DataStatusView;
import com.obtavel.tianlongyoupin.view.ToastUtil;
import com.obtavel.tianlongyoupin.view.recyleview.util.LoadingFooterUtils;
import com.obtavel.tianlongyoupin.view.recyleview.util.RecyclerViewUtils;
import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerView;
import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerViewAdapter;
import com.obtavel.tianlongyoupin.view.recyleview.view.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseOrderFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private LRecyclerView recyclerView;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    private AllOrderAdapter orderAdapter;
    private OrderListBean orderListBean;
    private List<OrderListBean.DataBean> orders;
    /**
     * Number of orders requested per page, sent as PageSize.
     */
    private int pageSize = 5;
    /**
     * pageIndex is the 1-based page the next request asks for and advances only after a non-empty
     * page arrives; totalPages comes from the last successful response and limits paging in
     * onBottom.
     */
    private int pageIndex = 1, totalPages;
    private DataStatusView statusView;
    /**
     * When false, the next page-1 load leaves the status view hidden; loadData sets it back to
     * true right away, so a pull-to-refresh affects only one call.
     */
    private boolean showLoadingStatus = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept and handed back when the fragment's view is recreated, so its
        // child views survive re-creation.
        if (rootView == null) {
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.order_list_recycler, container, false);
        }
        // The list starts again from page 1 whenever the view is handed out.
        pageIndex = 1;
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        pageIndex = 1;
        // initViews must run before loadData, because loading uses statusView and the adapter that
        // initViews creates; the scroll listener is attached once the views exist.
        initViews();
        loadData();
        initScrollListener();
    }

    /**
     * Each call builds a new adapter and an empty orders list, so pages loaded earlier are dropped
     * and the first response fills the list again; the order adapter is wrapped in an
     * LRecyclerViewAdapter, and a LoadingFooter is set as the footer.
     */
    private void initViews() {
        recyclerView = (LRecyclerView) rootView.findViewById(R.id.rv_order_list);
        statusView = (DataStatusView) rootView.findViewById(R.id.data_status);
        statusView.setOnClickListener(this);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        orderAdapter = new AllOrderAdapter(this);
        orders = new ArrayList<>();
        lRecyclerViewAdapter = new LRecyclerViewAdapter(getActivity(), orderAdapter);
        recyclerView.setAdapter(lRecyclerViewAdapter);
        recyclerView.setPullRefreshEnabled(true);
        RecyclerViewUtils.setFooterView(recyclerView, new LoadingFooter(getActivity()));
    }

    public void loadData() {
        // The full status view appears only for a page-1 load that was not started by
        // pull-to-refresh; later pages use the footer instead.
        if (pageIndex == 1 && showLoadingStatus) {
            statusView.setVisibility(View.VISIBLE);
        }
        showLoadingStatus = true;
        requestOrderList();
    }

    /**
     * When the device is offline this only updates the UI: a toast, the error status, the end of
     * the refresh and an error footer. requestOrderList sends the request either way. It returns
     * early when the fragment has no activity, since the toast and getString need one.
     */
    private void checkNetwork() {
        if (getActivity() == null) return;
        if (!NetworkUtil.isConnected(getContext())) {
            ToastUtil.show(getActivity(), ToastUtil.Status.NET, getString(R.string.net_error));
            statusView.setStatus(DataStatusView.Status.ERROR);
            recyclerView.refreshComplete();
            LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.NetWorkError);
        }
    }

    private void requestOrderList() {
        checkNetwork();
        // Every filter except bigStatus is sent empty; bigStatus comes from the subclass and
        // PageIndex/PageSize from the paging fields. A JSONException is only printed, and the
        // request still goes out with the fields already set.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserPrefs.getToken(getContext()));
            jsonObject.put("Version", "and" + MApplication.versionName);
            jsonObject.put("orderCode", "");
            jsonObject.put("start", "");
            jsonObject.put("end", "");
            jsonObject.put("status", "");
            jsonObject.put("bigStatus", getBigStatus());
            jsonObject.put("PageIndex", pageIndex);
            jsonObject.put("PageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The success listener passes the JSON to ResponseUtil, which routes it to onSuccess or
        // onFailure; transport errors go to the error listener.
        HttpClient.postJson("https://api.shop.example/api/Order/ReatilerOrderList", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AppLog.log("BaseOrderFragment", "onComplete: ===response=" + response);
                        // The data part of the response is parsed into an OrderListBean, whose
                        // getData list holds this page's orders.
                        orderListBean = JsonUtil.fromJson(ResponseUtil.getData(response).toString(), OrderListBean.class);
                        if (!TextUtils.isEmpty(orderListBean.getTotalPages() + "")) {
                            totalPages = orderListBean.getTotalPages();
                            // A page-1 response replaces the list and saves the raw data through
                            // UserPrefs.saveOrderList; later pages are appended.
                            if (pageIndex == 1) {
                                orders.clear();
                                UserPrefs.saveOrderList(getActivity(), ResponseUtil.getData(response).toString());
                            }
                            orders.addAll(orderListBean.getData());
                            // An empty combined list shows the NO_DATA state and returns without
                            // advancing pageIndex, so a status-view tap or a refresh asks for page
                            // 1 again.
                            if (orders.size() == 0) {
                                if (!statusView.isShown()) {
                                    statusView.setVisibility(View.VISIBLE);
                                }
                                statusView.setStatus(DataStatusView.Status.NO_DATA);
                                return;
                            }
                            orderAdapter.setOrders(orders);
                            orderAdapter.notifyDataSetChanged();
                            statusView.setVisibility(View.GONE);
                            // This is the only place pageIndex advances. Example: with totalPages
                            // 3, page 1 leaves pageIndex at 2, and after page 3 it is 4, which
                            // onBottom treats as the end.
                            pageIndex++;
                            // The footer is set to TheEnd here only when the server reports at
                            // most one page; for longer lists onBottom decides when paging stops.
                            if (totalPages <= 1) {
                                LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                            } else {
                                LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                            }
                        }
                        statusView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String error, int code) {
                        statusView.setStatus(DataStatusView.Status.ERROR);
                        LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.NetWorkError);
                    }
                });
                // Ends the pull-to-refresh indicator after the response has been passed to the
                // handler, whichever callback the handler chose.
                recyclerView.refreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Volley errors show the error state, which the status-view click handler accepts
                // as a reason to retry.
                statusView.setStatus(DataStatusView.Status.ERROR);
                recyclerView.refreshComplete();
                LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.NetWorkError);
            }
        }, jsonObject);
    }

    private void initScrollListener() {
        recyclerView.setLScrollListener(new LRecyclerView.LScrollListener() {
            @Override
            public void onScrolled(int offX, int offY) {

            }

            @Override
            public void onRefresh() {
                // Pull-to-refresh clears any TheEnd or error footer, restarts at page 1 and keeps
                // the full status view hidden, so only the refresh header shows.
                LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.Normal);
                recyclerView.setRefreshProgressStyle(22);
                recyclerView.setArrowImageView(R.drawable.progress_circle);
                pageIndex = 1;
                showLoadingStatus = false;
                loadData();
            }

            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onBottom() {
                // Paging stops once pageIndex has passed the last page, e.g. pageIndex 4 with
                // totalPages 3; otherwise the loading footer shows and pageIndex is fetched.
                // Before any successful response totalPages is 0, so a bottom event at that point
                // marks the list as ended.
                if (pageIndex > totalPages) {
                    recyclerView.setNoMore(true);
                    LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.TheEnd);
                } else {
                    LoadingFooterUtils.setFooterViewState(recyclerView, LoadingFooter.State.Loading);
                    loadData();
                }
            }
        });
    }

    /**
     * Value sent as the bigStatus field of every list request; its type is Object, so a subclass
     * may return a string or a number.
     */
    protected abstract Object getBigStatus();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.data_status:
                // A retry is accepted only from the ERROR or NO_DATA states, so taps while loading
                // or while showing data do nothing; a retry always restarts at page 1.
                if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR || statusView.getCurrentStatus() == DataStatusView.Status.NO_DATA) {
                    statusView.setStatus(DataStatusView.Status.LOADING);
                    pageIndex = 1;
                    loadData();
                }
                break;
        }
    }
}
