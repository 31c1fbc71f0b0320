/*
 * Adds one product to the cart with a single POST that sends its minimum purchase quantity, and
 * reports the outcome as a toast on the given activity. Each instance serves one click: callers
 * build it with the product and call execute. The response listeners then show a success text, the
 * server's message, or a network error.
 */
package com.obtavel.tianlongyoupin.main.action;

import android.app.Activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.main.model.GoodsData;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.util.StringUtil;
import com.obtavel.tianlongyoupin.view.DataStatusView;
import com.obtavel.tianlongyoupin.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品操作：按最少购买数加入购物车
 */
public class GoodsActionHandler {
    private Activity activity;
    private GoodsData goodsData;

    public GoodsActionHandler(Activity activity, GoodsData goodsData, DataStatusView statusView) {
        this.activity = activity;
        this.goodsData = goodsData;
    }

    public void execute() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", UserPrefs.getToken(activity));
            jsonObject.put("Version", "and" + MApplication.versionName);
            jsonObject.put("ProId", goodsData.getProId());
            // The quantity is the least-buy number when present, for example "3" sends 3, and 1
            // when StringUtil treats it as empty; a non-numeric value makes Integer.parseInt
            // throw.
            jsonObject.put("Count", StringUtil.isEmpty(goodsData.getLeastBuyNum()) ? 1 : Integer.parseInt(goodsData.getLeastBuyNum()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.postJson("https://api.shop.example/api/Cart/AddToCart", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        ToastUtil.show(activity, ToastUtil.Status.REFRESH_SUCCESS, activity.getString(R.string.home_cart_added));
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        // On failure the server's own message is shown as it is, unlike the fixed
                        // network-error text below.
                        ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR, msg);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Covers failures that happen before the server gives a usable answer, such as
                // timeouts or a non-2xx status, with one fixed message.
                ToastUtil.show(activity, ToastUtil.Status.LOG_ERROR, activity.getString(R.string.net_error));
            }
        }, jsonObject);
    }
}
