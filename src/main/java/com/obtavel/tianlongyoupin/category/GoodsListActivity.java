/*
 * Keyword search screen: a tap on the search button posts the trimmed query for the first 20 goods
 * and replaces the list with the result. A status overlay goes from loading to hidden, no-data or
 * error, and a tap on it retries only while it shows an error. Each row opens the product details
 * by numeric id. Each row's action button adds the product to the cart through GoodsActionHandler,
 * which reports the outcome in toasts.
 */
package com.obtavel.tianlongyoupin.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.BaseActivity;
import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.common.AppConstants;
import com.obtavel.tianlongyoupin.main.action.GoodsActionHandler;
import com.obtavel.tianlongyoupin.main.adapter.GoodsListAdapter;
import com.obtavel.tianlongyoupin.main.model.GoodsData;
import com.obtavel.tianlongyoupin.main.model.MainData;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.shopping.GoodsDetailsActivity;
import com.obtavel.tianlongyoupin.util.JsonUtil;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.view.DataStatusView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索（"isSearch"）：按关键词列出商品
 */
public class GoodsListActivity extends BaseActivity implements View.OnClickListener {
    private EditText searchEdit;
    /**
     * Overlay that covers the list while loading, when empty or after a failure; it is hidden once
     * results arrive, so each request makes it visible again.
     */
    private DataStatusView statusView;
    private GoodsListAdapter goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        initViews();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_search_hint);
        ImageView backView = (ImageView) findViewById(R.id.iv_back);
        searchEdit = (EditText) findViewById(R.id.et_search);
        statusView = (DataStatusView) findViewById(R.id.data_status);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_goods_list);
        goodsAdapter = new GoodsListAdapter(new ArrayList<GoodsData>(), this);
        // Row height in dp, chosen by the stored list-mode preference: 272 when it is set, 288
        // otherwise.
        goodsAdapter.setItemHeight(UserPrefs.getCaIsList(this) ? 272 : 288);
        goodsAdapter.setOnGoodsClickListener(new GoodsListAdapter.OnGoodsClickListener() {
            @Override
            public void onItemClickById(int position, String proId) {
                Intent intent = new Intent(GoodsListActivity.this, GoodsDetailsActivity.class);
                // The product id arrives as a string, so Integer.parseInt needs plain decimal
                // digits, for example "1024" becomes 1024; any other text makes it throw
                // NumberFormatException.
                intent.putExtra(AppConstants.PRODUCT_ID, Integer.parseInt(proId));
                startActivity(intent);
            }

            @Override
            public void onActionClick(int position, GoodsData goodsData) {
                // Posts an add-to-cart request for this product; the list itself does not change
                // afterwards.
                new GoodsActionHandler(GoodsListActivity.this, goodsData, statusView).execute();
            }

            // The position-only callbacks stay empty here; this screen reacts only to the id and
            // data variants.
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onItemActionClick(int position) {
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(goodsAdapter);
        backView.setOnClickListener(this);
        statusView.setOnClickListener(this);
        findViewById(R.id.bt_search).setOnClickListener(this);
    }

    /**
     * Always asks for page 1 with 20 items, so matches beyond the first 20 are not shown. Each
     * search replaces the previous list rather than appending to it.
     */
    private void requestGoodsList() {
        statusView.setVisibility(View.VISIBLE);
        statusView.setStatus(DataStatusView.Status.LOADING);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserPrefs.getToken(this));
            jsonObject.put("Version", "and" + MApplication.versionName);
            jsonObject.put("PageIndex", 1);
            jsonObject.put("PageSize", 20);
            // Trimmed, so surrounding spaces do not change the match; an empty box still sends an
            // empty keyword.
            jsonObject.put("KeyWord", searchEdit.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.postJson("https://api.example/api/APP/GetAppGoodsList", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley has already parsed the JSON, but it is turned back into text because
                // ResponseUtil works on strings and routes the result to onSuccess or onFailure.
                ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // Only the goods page inside the response's data part is used here.
                        MainData mainData = JsonUtil.fromJson(ResponseUtil.getData(json).toString(), MainData.class);
                        List<GoodsData> list = mainData.getGoodsInfo().getData();
                        goodsAdapter.setData(list);
                        // The adapter's setData does not notify by itself, so this call is what
                        // redraws the rows.
                        goodsAdapter.notifyDataSetChanged();
                        // An empty result keeps the overlay visible in its no-data state;
                        // otherwise the overlay is hidden to reveal the list.
                        if (list.size() == 0) {
                            statusView.setStatus(DataStatusView.Status.NO_DATA);
                        } else {
                            statusView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        statusView.setStatus(DataStatusView.Status.ERROR);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport failures such as timeouts or a non-2xx status end in the same
                // retryable error state as failures reported by the server.
                statusView.setStatus(DataStatusView.Status.ERROR);
            }
        }, jsonObject);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_search:
                requestGoodsList();
                break;
            case R.id.data_status:
                // Taps are ignored while the overlay shows loading or no data, so only a failed
                // request can be retried this way.
                if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    requestGoodsList();
                }
                break;
        }
    }
}
