/*
 * A form for one shipping address, in add or edit mode as chosen by the isAddAddress extra. In
 * edit mode initData fills the fields from extras. The save button checks the three text fields,
 * builds a JSON body and posts it to the insert or update URL. A success reply shows a toast and
 * finishes the screen; a server failure or network error shows a toast and leaves the form open
 * for another try.
 */
package com.obtavel.tianlongyoupin.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.BaseActivity;
import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.obtavel.tianlongyoupin.personal.common.ApiUrls;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.util.StringUtil;
import com.obtavel.tianlongyoupin.view.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增或编辑收货地址
 */
public class EditPersonalAddressActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backView;
    private TextView titleView;
    private EditText receiverEdit, phoneEdit, addressEdit;
    private CheckBox defaultCheck;
    private Button saveButton;
    /**
     * Set once in initData and read again at save time to choose the URL and whether to send Id.
     */
    private boolean isAddAddress;
    /**
     * Set only in edit mode; in add mode it stays 0 and is never sent.
     */
    private int addressId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_edit_address);
        initViews();
        initData();
    }

    private void initViews() {
        backView = (ImageView) findViewById(R.id.iv_back);
        titleView = (TextView) findViewById(R.id.tv_title);
        receiverEdit = (EditText) findViewById(R.id.et_receiver);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        addressEdit = (EditText) findViewById(R.id.et_address);
        defaultCheck = (CheckBox) findViewById(R.id.cb_default);
        saveButton = (Button) findViewById(R.id.bt_save);
        backView.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    private void initData() {
        // A missing extra means edit mode.
        isAddAddress = getIntent().getBooleanExtra("isAddAddress", false);
        if (isAddAddress) {
            // The add-mode title text comes in through the addAddress extra rather than from a
            // string resource.
            titleView.setText(getIntent().getStringExtra("addAddress"));
        } else {
            titleView.setText(R.string.address_edit_title);
            addressId = getIntent().getIntExtra("id", 0);
            receiverEdit.setText(getIntent().getStringExtra("receiver"));
            phoneEdit.setText(getIntent().getStringExtra("phone"));
            addressEdit.setText(getIntent().getStringExtra("address"));
            // IsDefault arrives as an int, with 1 meaning checked; a missing extra reads 0 and
            // leaves the box unchecked.
            defaultCheck.setChecked(getIntent().getIntExtra("IsDefault", 0) == 1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_save:
                requestSaveAddress();
                break;
        }
    }

    private void requestSaveAddress() {
        // Trimmed first, so a field of only spaces counts as empty: "  " becomes "" and no request
        // is sent.
        String receiver = receiverEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        if (StringUtil.isEmpty(receiver) || StringUtil.isEmpty(phone) || StringUtil.isEmpty(address)) {
            ToastUtil.show(this, ToastUtil.Status.LOG_ERROR, getString(R.string.address_input_empty));
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // token and Version go in the body here as in the goods details request; Version is
            // "and" followed by the app's version name.
            params.put("token", UserPrefs.getToken(this));
            params.put("Version", "and" + MApplication.versionName);
            params.put("Receiver", receiver);
            params.put("Phone", phone);
            params.put("AddressDetail", address);
            // Sent as 1 or 0, the same encoding initData reads from the IsDefault extra.
            params.put("IsDefault", defaultCheck.isChecked() ? 1 : 0);
            if (!isAddAddress) {
                // The update request names the address by Id; an insert has none to send.
                params.put("Id", addressId);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = isAddAddress ? ApiUrls.addressInsertUrl : ApiUrls.addressUpdateUrl;
        HttpClient.postJson(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // ResponseUtil judges success by the reply's Code, so a delivered HTTP reply can
                // still end in onFailure.
                ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        ToastUtil.show(EditPersonalAddressActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.address_save_success));
                        // Closing only on success keeps the typed values on screen after a
                        // failure.
                        finish();
                    }

                    @Override
                    public void onFailure(String msg, int code) {
                        ToastUtil.show(EditPersonalAddressActivity.this, ToastUtil.Status.LOG_ERROR, msg);
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                ToastUtil.show(EditPersonalAddressActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
            }
        }, params);
    }
}
