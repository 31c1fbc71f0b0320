/*
 * Shows the signed-in user's delivery addresses in a list. From there the user can mark one as
 * default or open the screen that adds a new one. In order-submission mode it hands the picked
 * address back to the caller as an activity result. Each resume reloads the list from the server
 * and rebuilds the adapter around the fresh list object, so the network callbacks fill the same
 * list the adapter shows. Results use code 333 for a chosen address, 444 when the address passed
 * in by id is no longer listed, and 555 when the list is empty.
 */
package com.obtavel.tianlongyoupin.personal;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.BaseActivity;
import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.util.AppLog;
import com.obtavel.tianlongyoupin.util.JsonUtil;
import com.obtavel.tianlongyoupin.util.NetworkUtil;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.personal.common.ApiUrls;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.personal.adapter.AddressListAdapter;
import com.obtavel.tianlongyoupin.personal.model.AddressListDataBean;
import com.obtavel.tianlongyoupin.view.DataStatusView;
import com.obtavel.tianlongyoupin.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心  选择地址的界面
 */
public class PersonalSelectAddressActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView addressRecycler;
    private TextView addAddressView;
    private DataStatusView dataStatusView;
    private ImageView backView;
    private TextView titleView;
    private AddressListAdapter addressAdapter;
    private ArrayList<AddressListDataBean> addressList;
    /**
     * Set from the "SubmitOrder" extra. When true, tapping a row or leaving the screen returns an
     * address result instead of only changing the default.
     */
    private boolean submitOrderMode=false;//是否是提交订单选择地址的模式
    /**
     * Id of the address the caller had chosen, taken from the "id" extra, or 0 when the extra is
     * absent. returnResultOnExit looks it up on exit.
     */
    private int selectedId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_choose_address);
        submitOrderMode=getIntent().getBooleanExtra("SubmitOrder",false);
        selectedId=getIntent().getIntExtra("id",0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters here. loadAddressList replaces addressList with a new empty list, and
        // initViews then builds the adapter around that same instance, so rows added to it later
        // show once the adapter is notified. Running both on each resume picks up addresses added
        // or edited in another screen.
        refreshData();
        initViews();
    }

    /**
     * 初始化各个UI控件
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initViews() {
        addressRecycler= (RecyclerView) findViewById(R.id.rv_address_list);
        addAddressView= (TextView) findViewById(R.id.tv_add_address);
        dataStatusView= (DataStatusView) findViewById(R.id.data_status);
        titleView= (TextView) findViewById(R.id.tv_title);
        backView= (ImageView) findViewById(R.id.iv_back);
        titleView.setText(R.string.personal_select_address);
        addressRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false));
        // The adapter receives the current addressList reference, so assigning a new list to the
        // field afterwards would leave the adapter showing the old one.
        addressAdapter=new AddressListAdapter(this,addressList,submitOrderMode);
        addressRecycler.setAdapter(addressAdapter);

        addAddressView.setOnClickListener(this);
        backView.setOnClickListener(this);
        dataStatusView.setOnClickListener(this);
    }

    /**
     * 刷新UI
     */
    private void refreshData() {
        checkNetwork();
        loadAddressList();
    }
    /**
     * 检查网络
     */
    private void checkNetwork() {
        // Only shows a toast. The return leaves checkNetwork alone, so the caller still sends its
        // request.
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(PersonalSelectAddressActivity.this, ToastUtil.Status.NET,  getString(R.string.net_error));
            return;
        }
    }
    /**
     * 接口获取数据
     */
    public void loadAddressList(){
        // A new list on each load, so old rows never mix with fresh ones. initViews must run after
        // this to bind the adapter to it.
        addressList = new ArrayList<>();
        String url=ApiUrls.addressListUrl;
        JSONObject params=new JSONObject();
        try {
            params.put("token", UserPrefs.getToken(this));
            // The client version is sent as "and" followed by the app's version name.
            params.put("Version","and"+ MApplication.versionName);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.postJson(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                            @Override
                            public void onSuccess(String responseStr) {
                                addAddressView.setVisibility(View.VISIBLE);
                                List<AddressListDataBean> list= JsonUtil.parseList(ResponseUtil.getData(responseStr).toString(),AddressListDataBean.class);
                                // The list is only filled when the server returns rows. A null or
                                // empty parse leaves the new empty list in place, which leads to
                                // the no-address state below.
                                if(list!=null&&list.size()>0){
                                    addressList.clear();
                                    addressList.addAll(list);
                                }
                                if (addressList.size()==0) {
                                    if (!dataStatusView.isShown()) {
                                        dataStatusView.setVisibility(View.VISIBLE);
                                    }
                                    dataStatusView.setStatus(DataStatusView.Status.NO_ADDRESS);
                                } else {
                                    dataStatusView.setVisibility(View.GONE);
                                    // The row listener is attached only when there are rows to
                                    // tap.
                                    addressAdapter.setOnAddressActionListener(new AddressListAdapter.OnAddressActionListener() {
                                        @Override
                                        public void onSetDefault(int addrId, final int position) {
                                            setDefaultAddress(addrId, position);
                                        }

                                        @Override
                                        public void onItemClick(final ArrayList<AddressListDataBean> addressList, final int position) {
                                            // In order-submission mode a tap returns that row with
                                            // result 333 and closes the screen. Otherwise the tap
                                            // makes it the default address.
                                            if (submitOrderMode) {
                                                returnSelectedAddress(addressList, position);
                                                finish();
                                            }else{
                                                setDefaultAddress(addressList.get(position).getId(), position);
                                            }
                                        }
                                    });
                                    addressAdapter.notifyDataSetChanged();
                                }
                            }
                            @Override
                            public void onFailure(String errorMsg, int status) {
                                // With no rows, the full-screen error view is shown; tapping it
                                // reloads through onClick.
                                if(addressList.size()==0){
                                    dataStatusView.setVisibility(View.VISIBLE);
                                    dataStatusView.setStatus(DataStatusView.Status.ERROR);
                                }else {
                                    ToastUtil.show(PersonalSelectAddressActivity.this, ToastUtil.Status.LOG_ERROR,  getString(R.string.net_error));
                                }
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        // On a transport failure the status view shows the error state. The add
                        // button is also hidden whenever addressList is set.
                        if (addressList == null) {
                            dataStatusView.setStatus(DataStatusView.Status.ERROR);
                        } else {
                            dataStatusView.setStatus(DataStatusView.Status.ERROR);
                            addAddressView.setVisibility(View.GONE);
                        }
                    }
                }, params
        );
    }
    /**
     * 数据返回给提交订单界面
     */
    private void returnSelectedAddress(ArrayList<AddressListDataBean> addressList, int position) {
        AddressListDataBean bean = addressList.get(position);
        Intent backIntent = new Intent();
        backIntent.putExtra("Receiver",bean.getReceiver());
        backIntent.putExtra("Phone",bean.getPhone());
        backIntent.putExtra("AddressDetail",bean.getAddressDetail());
        backIntent.putExtra("AddressId",bean.getId());
        backIntent.putExtra("IsBranch",bean.getIsBranch());
        // Result code 333 tells the caller an address was chosen; the extras carry receiver,
        // phone, detail, id and branch flag.
        setResult(333, backIntent);
    }

    /**
     * 地址设为默认
     */
    private void setDefaultAddress(int addrId, final int position) {
        checkNetwork();
        String url=ApiUrls.setDefaultAddressUrl;
        JSONObject params=new JSONObject();
        try {
            params.put("token", UserPrefs.getToken(this));
            params.put("Version","and"+ MApplication.versionName);
            params.put("Id",addrId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.postJson(url, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppLog.log("PersonalSelectAddressAc","onResponse: ====="+response.toString());
                        ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                            @Override
                            public void onSuccess(String responseStr) {
                                // Marks the tapped row as default and every other row as not,
                                // matching by id. With ids [3, 8, 5] and position 1, id 8 gets
                                // flag 1 while 3 and 5 get 0. Rows sharing the tapped id would all
                                // be flagged.
                                int id=addressList.get(position).getId();
                                for (AddressListDataBean bean : addressList) {

                                    if (id==bean.getId()) {
                                        bean.setIsDefault(1);
                                    } else {
                                        bean.setIsDefault(0);
                                    }
                                }
                                addressAdapter.notifyDataSetChanged();
                            }
                            @Override
                            public void onFailure(String errorMsg, int status) {
                                // Shows the server's own message, unlike the list load, which
                                // shows a generic network text.
                                ToastUtil.show(PersonalSelectAddressActivity.this, ToastUtil.Status.LOG_ERROR, errorMsg);
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        ToastUtil.show(PersonalSelectAddressActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                    }
                }, params
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // In order-submission mode the result is set before finishing so the caller
                // receives it.
                if (submitOrderMode) {
                    returnResultOnExit();
                    finish();
                }else {
                    finish();
                }
                break;
            case R.id.tv_add_address:
                checkNetwork();
                Intent addAddress=new Intent(this,EditPersonalAddressActivity.class);
                // Opens the edit screen in add mode. The new address appears here because onResume
                // reloads the list on return.
                addAddress.putExtra("addAddress","新增收货地址");
                addAddress.putExtra("isAddAddress",true);
                startActivity(addAddress);
                break;
            case R.id.data_status:
                // Tapping the status view retries with the same reload and rebind as onResume.
                refreshData();
                initViews();
                break;
        }

    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the result before super handles the back key, so the activity closes with the
        // result already in place.
        if (keyCode == KeyEvent.KEYCODE_BACK && submitOrderMode) {
            returnResultOnExit();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void returnResultOnExit() {
        Intent backIntent = new Intent();
        // An empty list gives result 555, with size 0 in "EmptyList".
        if (addressList.size() == 0) {
            backIntent.putExtra("EmptyList", addressList.size());
            AppLog.log("PersonalSelectAddressAc", "onKeyDown: ===size="+addressList.size());
            setResult(555, backIntent);
        }else{
            // whether the previously selected address is still in the list
            boolean contain = false;
            // Scans for selectedId first so the next loop knows whether it is present.
            for (AddressListDataBean item : addressList) {
                if (item.getId() == selectedId) {
                    contain = true;
                    break;
                }
            }
            // Worked example with ids [4, 9]. selectedId 9 sets result 333 with row 9's details.
            // selectedId 0 (no "id" extra) matches nothing, so each pass sets 444 with
            // "ContainsId" true.
            for(AddressListDataBean bean:addressList){
                if (bean.getId() == selectedId) {
                    backIntent.putExtra("Receiver",bean.getReceiver());
                    backIntent.putExtra("Phone",bean.getPhone());
                    backIntent.putExtra("AddressDetail",bean.getAddressDetail());
                    backIntent.putExtra("AddressId",bean.getId());
                    backIntent.putExtra("IsBranch",bean.getIsBranch());
                    setResult(333,backIntent);
                }
                if (!contain) {
                    backIntent.putExtra("ContainsId", !contain);
                    setResult(444, backIntent);
                }
            }
        }


    }
}
