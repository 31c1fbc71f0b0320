/*
 * Loads one product's details by the id in the Intent and shows them. requestGoodsDetails puts the
 * status view in its loading state and posts token, Version and ProId. A success reply has its
 * Data parsed into goodsData and shown by showGoods, while a failure code or network error puts
 * the status view in its error state. Tapping the status view while it shows an error repeats the
 * request, and the action button hands goodsData to GoodsActionHandler.
 */
package com.obtavel.tianlongyoupin.shopping;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.tianlongyoupin.BaseActivity;
import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.common.AppConstants;
import com.obtavel.tianlongyoupin.main.action.GoodsActionHandler;
import com.obtavel.tianlongyoupin.main.model.GoodsData;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.util.JsonUtil;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.util.StringUtil;
import com.obtavel.tianlongyoupin.view.DataStatusView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 0 when the Intent carries no product id; it is sent as is.
     */
    private int proId;
    /**
     * Null until a request succeeds, including when the action button is tapped before that.
     */
    private GoodsData goodsData;
    private View contentView;
    /**
     * Doubles as the retry button: its click handler reloads only while it shows ERROR.
     */
    private DataStatusView statusView;
    private ImageView imageView;
    private TextView nameView, priceView, activityPriceView, activityView, detailsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_details);
        proId = getIntent().getIntExtra(AppConstants.PRODUCT_ID, 0);
        initViews();
        requestGoodsDetails();
    }

    private void initViews() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.home_goods_detail);
        contentView = findViewById(R.id.sv_content);
        statusView = (DataStatusView) findViewById(R.id.data_status);
        imageView = (ImageView) findViewById(R.id.iv_goods_image);
        nameView = (TextView) findViewById(R.id.tv_goods_name);
        priceView = (TextView) findViewById(R.id.tv_goods_price);
        activityPriceView = (TextView) findViewById(R.id.tv_activity_price);
        activityView = (TextView) findViewById(R.id.tv_activity);
        detailsView = (TextView) findViewById(R.id.tv_details_info);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.bt_goods_action).setOnClickListener(this);
        statusView.setOnClickListener(this);
    }

    private void requestGoodsDetails() {
        statusView.setVisibility(View.VISIBLE);
        // LOADING also means a tap on the status view does nothing until this request ends.
        statusView.setStatus(DataStatusView.Status.LOADING);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserPrefs.getToken(this));
            jsonObject.put("Version", "and" + MApplication.versionName);
            jsonObject.put("ProId", proId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.postJson("https://api.shop.example/api/APP/GetGoodsDetails", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        // Data is turned back into JSON text and parsed with Gson through JsonUtil
                        // into a GoodsData.
                        goodsData = JsonUtil.fromJson(ResponseUtil.getData(json).toString(), GoodsData.class);
                        showGoods();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // A reply whose Code is not 0 is handled like a network error: the error
                        // text shows and waits for a tap.
                        statusView.setStatus(DataStatusView.Status.ERROR);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                statusView.setStatus(DataStatusView.Status.ERROR);
            }
        }, jsonObject);
    }

    private void showGoods() {
        // The status view is hidden only here, so it stays on screen after any failure.
        statusView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        // The placeholder is shown both when the image URL is empty and when loading it fails.
        ImageLoader.getInstance().displayImage(goodsData.getImage(), imageView, new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.placeholder_bg)
                .showImageOnFail(R.drawable.placeholder_bg)
                .build());
        nameView.setText(goodsData.getName());
        // The price string is shown as given after a ¥ sign: a price "12.50" reads ¥12.50.
        priceView.setText("¥" + goodsData.getPrice());
        // The activity price and activity lines become visible only when their text is not null or
        // empty; nothing here hides them again.
        if (!StringUtil.isEmpty(goodsData.getActivityPrice())) {
            activityPriceView.setVisibility(View.VISIBLE);
            activityPriceView.setText(getString(R.string.home_activity_price, goodsData.getActivityPrice()));
        }
        if (!StringUtil.isEmpty(goodsData.getActivtyName())) {
            activityView.setVisibility(View.VISIBLE);
            // Joined with a full-width colon, the type description first, then the activity name.
            activityView.setText(goodsData.getActivityTypeDesc() + "：" + goodsData.getActivtyName());
        }
        detailsView.setText(goodsData.getDetailsInfo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_goods_action:
                new GoodsActionHandler(this, goodsData, statusView).execute();
                break;
            case R.id.data_status:
                // Ignored while loading, so taps cannot start a second request in parallel.
                if (statusView.getCurrentStatus() == DataStatusView.Status.ERROR) {
                    requestGoodsDetails();
                }
                break;
        }
    }
}
