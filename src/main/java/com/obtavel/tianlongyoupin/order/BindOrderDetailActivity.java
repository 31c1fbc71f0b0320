/*
 * Loads and lists the goods bound to one order, named by the "OrderCode" extra of the starting
 * intent. Opening the screen, or tapping the overlay while it shows an error, rereads the code,
 * shows loading and posts the request. The response then fills the adapter and hides the overlay,
 * shows no data, or shows an error that a tap can retry.
 */
package com.obtavel.tianlongyoupin.order;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.BaseActivity;
import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.obtavel.tianlongyoupin.order.adapter.BindOrderGoodsAdapter;
import com.obtavel.tianlongyoupin.order.model.BindOrderDetailBean;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.util.JsonUtil;
import com.obtavel.tianlongyoupin.util.NetworkUtil;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.view.DataStatusView;
import com.obtavel.tianlongyoupin.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定订单的商品，按"OrderCode"加载
 */
public class BindOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read again from the intent on each load, including retries.
     */
    private String orderCode;
    private DataStatusView dataStatusView;
    private ImageView backIcon;
    private TextView titleText;
    private RecyclerView goodsList;
    private BindOrderGoodsAdapter goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_bind_detail);
        initViews();
        initData();
    }

    private void initViews() {
        dataStatusView = (DataStatusView) findViewById(R.id.data_status);
        goodsList = (RecyclerView) findViewById(R.id.rv_bind_goods);
        titleText = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(R.string.order_bind_goods);
        backIcon.setOnClickListener(this);
        dataStatusView.setOnClickListener(this);
        goodsList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Starts empty; it receives goods only after a successful response.
        goodsAdapter = new BindOrderGoodsAdapter(this);
        goodsList.setAdapter(goodsAdapter);
    }

    private void initData() {
        // A missing extra makes this null, and JSONObject.put then leaves "OrderCode" out of the
        // request body.
        orderCode = getIntent().getStringExtra("OrderCode");
        dataStatusView.setVisibility(View.VISIBLE);
        dataStatusView.setStatus(DataStatusView.Status.LOADING);
        requestBindOrderDetails();
    }

    /**
     * 请求绑定订单详情接口
     */
    private void requestBindOrderDetails() {
        // Shows a network toast and the error state, which makes the overlay respond to a retry
        // tap.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(this, ToastUtil.Status.NET, getString(R.string.net_error));
            dataStatusView.setStatus(DataStatusView.Status.ERROR);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("token", UserPrefs.getToken(this));
            json.put("Version", "and" + MApplication.versionName);
            json.put("OrderCode", orderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.postJson("https://api.shop.example/api/Order/GetBindOrderDetails", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Only the data part of the response is parsed into the bean.
                        BindOrderDetailBean bean = JsonUtil.fromJson(ResponseUtil.getData(response).toString(), BindOrderDetailBean.class);
                        // A null bean, a null list and an empty list all count as no data, so only
                        // a list with at least one good reaches the adapter.
                        if (bean == null || bean.getBindingProDetails() == null || bean.getBindingProDetails().size() == 0) {
                            dataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                        } else {
                            goodsAdapter.setGoods(bean.getBindingProDetails());
                            // Redraws the rows with the new goods before the overlay is hidden.
                            goodsAdapter.notifyDataSetChanged();
                            dataStatusView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // Server-reported failures and the transport errors below both end in the
                        // retryable error state.
                        dataStatusView.setStatus(DataStatusView.Status.ERROR);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dataStatusView.setStatus(DataStatusView.Status.ERROR);
            }
        }, json);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.data_status:
                // Only the error state reacts to a tap; initData rereads the code and reloads.
                if (dataStatusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    initData();
                }
                break;
        }
    }
}
