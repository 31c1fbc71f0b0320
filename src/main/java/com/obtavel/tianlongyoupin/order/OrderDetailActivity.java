/*
 * Shows one order fetched from the server and lets the user act on it: cancel, pay, upload payment
 * proof or confirm receipt. Each resume reads the order code and flags from the launching intent
 * and posts a detail request. The response is parsed into an OrderDetailBean, held in orderDetail,
 * and rendered by showOrderInfo and showOrderDetail, which fill the express, payment and
 * state-flow sections and pick which action group to show. Cancel and confirm each post their own
 * request. A confirmed receipt reloads the order and sets resultFlag, and both back paths then
 * hand a refresh result to the caller before finishing. Rendering strips whatever an earlier
 * render appended, so the same views can be filled again on every reload.
 */
package com.obtavel.tianlongyoupin.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.BaseActivity;
import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.MainActivity;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.order.adapter.OrderGoodsAdapter;
import com.obtavel.tianlongyoupin.order.adapter.OrderStateFlowAdapter;
import com.obtavel.tianlongyoupin.order.adapter.PayProofAdapter;
import com.obtavel.tianlongyoupin.order.api.CancelOrderDialog;
import com.obtavel.tianlongyoupin.order.api.ConfirmReceiptDialog;
import com.obtavel.tianlongyoupin.order.model.OrderDetailBean;
import com.obtavel.tianlongyoupin.pay.H5PayActivity;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.util.AppLog;
import com.obtavel.tianlongyoupin.util.DensityUtil;
import com.obtavel.tianlongyoupin.util.JsonUtil;
import com.obtavel.tianlongyoupin.util.NetworkUtil;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.view.DataStatusView;
import com.obtavel.tianlongyoupin.view.ToastUtil;
import com.obtavel.tianlongyoupin.view.customView.ListDividerDecoration;
import com.obtavel.tianlongyoupin.view.customView.MyExpressInfoLayout;
import com.obtavel.tianlongyoupin.view.customView.MyPayInfoLayout;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single order; it is its own click listener, and onClick routes each registered view
 * by its id.
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last order parsed from a successful response; it stays null until one arrives, and the
     * failure handlers use that to choose between a full-page error status and a toast that leaves
     * the shown order in place.
     */
    private OrderDetailBean orderDetail;
    /**
     * Read from the "OrderCode" intent extra in initData, sent as OrderCode in the detail, cancel
     * and confirm requests, and passed on to H5PayActivity.
     */
    private String orderCode;

    private String payStatusDesc;
    private String dateAdded;
    private DataStatusView dataStatusView;

    private LinearLayout payCancelOrderLayout;
    private LinearLayout payInfoLayout;
    private LinearLayout payProofLayout;
    private LinearLayout billInfoLayout;
    private LinearLayout expressLayout;
    private LinearLayout payRemarksLayout;
    private LinearLayout payOfflineLayout;
    private LinearLayout addPayInfoLayout;
    private LinearLayout addPayInfoLayout2;
    private LinearLayout orderRemarkLayout;
    private LinearLayout stateFlowLayout;
    private LinearLayout packUpStateFlowLayout;
    private LinearLayout scrollChildLayout;
    private RelativeLayout consigneeInfoLayout;
    private ScrollView scrollParent;
    /**
     * Goods lines of the last parsed order; it keeps its earlier value when a later response does
     * not parse, and a null or empty list selects the no-data status.
     */
    private List<OrderDetailBean.DetailsBean> goodsDetails;

    //标题布局
    private ImageView backIcon;
    private TextView titleText;

    //list
    private RecyclerView shoppingList;
    private RecyclerView stateFlowList;
    private OrderGoodsAdapter goodsAdapter;

    //TextView
    private TextView consigneeName;
    private TextView consigneePhone;
    private TextView address;
    private TextView payRemarks;
    private TextView orderRemarks;
    private TextView cancelOrderButton;
    private TextView payState;
    private TextView billInfo;
    private TextView orderTime;
    private TextView orderNum;
    private TextView orderMoney;
    private TextView discountMoney;
    private TextView finalMoney;
    private TextView payOrderButton;
    private TextView confirmGoodsButton;
    private TextView uploadProofButton;
    private TextView showStateFlowButton;

    private GridView payProofGrid;

    //为100时返回需通知上一页刷新
    private int resultFlag = 0;
    /**
     * Taken from the "BackList" extra, default false; when true, leaving through the back icon or
     * the back key also starts MainActivity with SelectTab 3.
     */
    private boolean backToList;

    /**
     * Only sets the layout; views are looked up and data requested in onResume, so both happen on
     * every resume, not only at creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_unpaid);
    }

    /**
     * Looks up views and reloads the order each time the screen comes back, so a payment or proof
     * upload made in H5PayActivity shows on return; confirmReceipt also calls this method directly
     * to reload after a confirmation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initViews();
        initData();
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // Runs on every resume; the lookups return views of the one layout set in onCreate, so
        // repeated calls reassign the same fields and listeners.
        dataStatusView = (DataStatusView) findViewById(R.id.data_status);
        shoppingList = (RecyclerView) findViewById(R.id.rv_shopping_list);
        stateFlowList = (RecyclerView) findViewById(R.id.rv_order_stateFlow);
        consigneeInfoLayout = (RelativeLayout) findViewById(R.id.rl_order_consignee_info);
        consigneeName = (TextView) findViewById(R.id.tv_order_consignee_name);
        consigneePhone = (TextView) findViewById(R.id.tv_order_consignee_phone);
        address = (TextView) findViewById(R.id.tv_order_address);
        payProofGrid = (GridView) findViewById(R.id.gv_pay_proof);
        payRemarks = (TextView) findViewById(R.id.tv_pay_remarks);
        orderRemarks = (TextView) findViewById(R.id.tv_order_remarks);
        cancelOrderButton = (TextView) findViewById(R.id.tv_cancel_order);
        billInfo = (TextView) findViewById(R.id.tv_bill_info);
        payOrderButton = (TextView) findViewById(R.id.tv_pay_order);
        payState = (TextView) findViewById(R.id.tv_pay_state);
        orderTime = (TextView) findViewById(R.id.tv_order_time);
        orderMoney = (TextView) findViewById(R.id.tv_order_money);
        discountMoney = (TextView) findViewById(R.id.tv_discount_money);
        finalMoney = (TextView) findViewById(R.id.tv_final_money);
        orderNum = (TextView) findViewById(R.id.tv_order_num);
        uploadProofButton = (TextView) findViewById(R.id.tv_upload_proof);
        confirmGoodsButton = (TextView) findViewById(R.id.tv_confirm_goods);
        showStateFlowButton = (TextView) findViewById(R.id.tv_show_stateFlow);

        payCancelOrderLayout = (LinearLayout) findViewById(R.id.ll_pay_cancel_order);
        orderRemarkLayout = (LinearLayout) findViewById(R.id.ll_order_remark_info);
        payInfoLayout = (LinearLayout) findViewById(R.id.ll_pay_info);
        payProofLayout = (LinearLayout) findViewById(R.id.ll_pay_proof_parent);
        billInfoLayout = (LinearLayout) findViewById(R.id.ll_billInfo_parent);
        payRemarksLayout = (LinearLayout) findViewById(R.id.ll_pay_remarks_parent);
        expressLayout = (LinearLayout) findViewById(R.id.ll_stateFlow_parent);
        payOfflineLayout = (LinearLayout) findViewById(R.id.ll_payOffline_info);
        addPayInfoLayout = (LinearLayout) findViewById(R.id.ll_add_pay_info);
        addPayInfoLayout2 = (LinearLayout) findViewById(R.id.ll_add_pay_info2);
        stateFlowLayout = (LinearLayout) findViewById(R.id.ll_order_stateFlow);
        packUpStateFlowLayout = (LinearLayout) findViewById(R.id.ll_pack_up_state_flow);
        scrollChildLayout = (LinearLayout) findViewById(R.id.ll_scroll_child);
        scrollParent = (ScrollView) findViewById(R.id.sv_scroll_parent);

        titleText = (TextView) findViewById(R.id.tv_title);
        backIcon = (ImageView) findViewById(R.id.iv_back);
        titleText.setText(R.string.order_detail);

        //设置监听事件
        backIcon.setOnClickListener(this);
        // The status view is clickable so that a tap on its error or empty state reruns initData
        // and with it the request.
        dataStatusView.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        payOrderButton.setOnClickListener(this);
        confirmGoodsButton.setOnClickListener(this);
        uploadProofButton.setOnClickListener(this);
        showStateFlowButton.setOnClickListener(this);
        packUpStateFlowLayout.setOnClickListener(this);

    }

    /**
     * Re-reads the intent extras and starts the detail request, then builds a fresh goods adapter.
     * The response callback reads the goodsAdapter field when it runs, not when the request is
     * sent, so it fills whichever adapter is current by then.
     */
    private void initData() {
        orderCode = getIntent().getStringExtra("OrderCode");
        payStatusDesc = getIntent().getStringExtra("PayStatusDesc");
        dateAdded = getIntent().getStringExtra("DateAdded");
        backToList = getIntent().getBooleanExtra("BackList", false);

        requestOrderDetails();

        shoppingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        goodsAdapter = new OrderGoodsAdapter(this);
        shoppingList.setHasFixedSize(true);
        // With nested scrolling off, the goods list moves with the outer ScrollView instead of
        // taking the scroll gesture itself.
        shoppingList.setNestedScrollingEnabled(false);
        shoppingList.setAdapter(goodsAdapter);
    }

    /**
     * Only reports a missing connection, with a toast and the error status; it returns nothing, so
     * each caller still builds and posts its request afterwards.
     */
    private void handleNetError() {
        if (!NetworkUtil.isConnected(this)) {
            ToastUtil.show(this, ToastUtil.Status.NET, getString(R.string.net_error));
            dataStatusView.setStatus(DataStatusView.Status.ERROR);
        }
    }

    /**
     * 请求订单详情接口
     */
    private void requestOrderDetails() {
        handleNetError();
        // Each request in this screen carries the same three fields: the stored token, the app
        // version prefixed with "and", and the order code. A JSONException from put is printed and
        // the request is still posted.
        JSONObject json = new JSONObject();
        try {
            json.put("token", UserPrefs.getToken(this));
            json.put("Version", "and" + MApplication.versionName);
            json.put("OrderCode", orderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // ResponseUtil.handleResponse chooses between onSuccess and onFailure from the response
        // body; a request that gets no usable response reaches the ErrorListener further down
        // instead.
        HttpClient.postJson("https://api.shop.example/api/Order/GetOrderDetails", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AppLog.log("OrderDetailActivity", "onComplete: ======response=" + response);
                        // The payload under the response's data is turned into an OrderDetailBean;
                        // if that yields null, nothing is rendered and goodsDetails keeps its
                        // earlier value.
                        orderDetail = JsonUtil.fromJson(ResponseUtil.getData(response).toString(), OrderDetailBean.class);
                        if (orderDetail != null) {
                            goodsDetails = orderDetail.getDetails();
                            // runOnUiThread runs the block at once when the callback is already on
                            // the main thread and otherwise posts it, so the header may render
                            // after the goods list below is filled.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Every response renders the order afresh, so a status
                                    // changed in another screen shows on return.
                                    showOrderInfo(orderDetail.getOrderInfo());
                                    showOrderDetail(orderDetail);
                                }
                            });
                        }

                        // The goods list alone decides between the no-data status and the content:
                        // an order whose header parsed but that has no lines still shows the
                        // no-data status.
                        if (goodsDetails == null || goodsDetails.size() == 0) {
                            if (!dataStatusView.isShown()) {
                                dataStatusView.setVisibility(View.VISIBLE);
                            }
                            dataStatusView.setStatus(DataStatusView.Status.NO_DATA);
                        } else {
                            goodsAdapter.setData(goodsDetails);
                            goodsAdapter.notifyDataSetChanged();
                            dataStatusView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String code, int errorCode) {
                        // Before any order has loaded, a failure turns the whole page into the
                        // error status; once one has loaded, a toast is enough and the last order
                        // stays on screen.
                        if (orderDetail == null) {
                            dataStatusView.setStatus(DataStatusView.Status.ERROR);
                        } else {
                            ToastUtil.show(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same rule as onFailure above, here for a request that got no usable response at
                // all.
                if (orderDetail == null) {
                    dataStatusView.setStatus(DataStatusView.Status.ERROR);
                } else {
                    ToastUtil.show(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
                }
            }
        }, json);
    }

    /**
     * 显示订单详情的数据
     */
    private void showOrderDetail(OrderDetailBean detail) {
        // Status, proof status and CS status must be integer strings, since parseInt throws
        // NumberFormatException on null or non-numeric values. These reads use the orderDetail
        // field rather than the detail argument; from the response callback both refer to the same
        // object.
        int orderStatus = Integer.parseInt(orderDetail.getOrderInfo().getStatus());
        int isUploadVoucher = Integer.parseInt(orderDetail.getOrderInfo().getProofStatus());
        int csStatus = Integer.parseInt(orderDetail.getOrderInfo().getCSStatus());
        // The rows, dividers and decoration an earlier response appended go, and the action
        // groups hide, before this response adds and shows its own.
        expressLayout.removeAllViews();
        addPayInfoLayout.removeAllViews();
        addPayInfoLayout2.removeAllViews();
        // Keeps payProofLayout's children up to and including payProofGrid and drops the dividers
        // showPayInfo appended after it; with the grid at index 2 and five children, fixed is 3
        // and removeViews(3, 2) drops the last two. This relies on the grid being a direct child:
        // an index of -1 would make fixed 0 and remove every child.
        int fixed = payProofLayout.indexOfChild(payProofGrid) + 1;
        payProofLayout.removeViews(fixed, payProofLayout.getChildCount() - fixed);
        // The same cut for payInfoLayout: everything after addPayInfoLayout2 is a divider from
        // addDivider. When addPayInfoLayout2 is the last child, the count is zero and nothing is
        // removed.
        fixed = payInfoLayout.indexOfChild(addPayInfoLayout2) + 1;
        payInfoLayout.removeViews(fixed, payInfoLayout.getChildCount() - fixed);
        // Removes every decoration rather than one, so repeated reloads never stack dividers in
        // the state-flow list.
        while (stateFlowList.getItemDecorationCount() > 0) {
            stateFlowList.removeItemDecorationAt(0);
        }
        payCancelOrderLayout.setVisibility(View.GONE);
        confirmGoodsButton.setVisibility(View.GONE);
        uploadProofButton.setVisibility(View.GONE);
        showExpressInfo(orderDetail.getExpressInfo());
        showPayInfo(orderDetail.getPayInfo());
        showStateFlow(detail.getStateFlow());
        // The action groups are mutually exclusive and the first matching branch wins. Status 1
        // with proof status -1 shows the cancel and pay group; status 4 with CS status -1 or 0
        // shows confirm; status 1 with proof status 0 shows only upload. Any other combination
        // leaves all three hidden from the reset above.
        if (orderStatus == 1 && isUploadVoucher == -1) {
            payCancelOrderLayout.setVisibility(View.VISIBLE);
        } else if (orderStatus == 4 && (csStatus == -1 || csStatus == 0)) {
            confirmGoodsButton.setVisibility(View.VISIBLE);
        } else if (orderStatus == 1 && isUploadVoucher == 0) {
            uploadProofButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 订单状态流水
     */
    private void showStateFlow(List<OrderDetailBean.StateFlowBean> stateFlows) {
        // A null or empty list hides the whole state-flow section. A new layout manager and
        // adapter are set on every render, so the list shows only this response's entries.
        if (stateFlows != null && stateFlows.size() > 0) {
            stateFlowLayout.setVisibility(View.VISIBLE);
            stateFlowList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            // showOrderDetail has removed the decoration an earlier response added.
            stateFlowList.addItemDecoration(new ListDividerDecoration(this));
            OrderStateFlowAdapter flowAdapter = new OrderStateFlowAdapter(this, stateFlows);
            stateFlowList.setAdapter(flowAdapter);
        } else {
            stateFlowLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 物流信息
     */
    private void showExpressInfo(List<OrderDetailBean.ExpressInfoBean> expressInfo) {
        // Three entries give three rows and two dividers, since none follows the last row. Only
        // the first row gets setExpressInfoVisiable(View.VISIBLE); later rows get GONE. Rows from
        // an earlier render were already removed by showOrderDetail.
        if (expressInfo != null && expressInfo.size() > 0) {
            expressLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < expressInfo.size(); i++) {
                OrderDetailBean.ExpressInfoBean expressInfoBean = expressInfo.get(i);
                MyExpressInfoLayout expressInfoLayout = new MyExpressInfoLayout(this);
                if (i == 0) {
                    expressInfoLayout.setExpressInfoVisiable(View.VISIBLE);
                } else {
                    expressInfoLayout.setExpressInfoVisiable(View.GONE);
                }
                expressInfoLayout.setFirstValue(expressInfoBean.getExpressDate());
                expressInfoLayout.setSecondValue(expressInfoBean.getExpressNum());
                expressInfoLayout.setThirdValue(expressInfoBean.getExpressName());
                expressLayout.addView(expressInfoLayout);
                // Dividers go between rows only: 1 pixel high, full width, with 10 dp converted to
                // pixels as the right and top margins.
                if (i != expressInfo.size() - 1) {
                    ImageView divider = new ImageView(this);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    params.rightMargin = DensityUtil.dp2px(this, 10.0F);
                    params.topMargin = DensityUtil.dp2px(this, 10.0F);
                    divider.setBackgroundColor(Color.parseColor("#ebebeb"));
                    divider.setLayoutParams(params);
                    expressLayout.addView(divider);
                }
            }
        } else {
            expressLayout.setVisibility(View.GONE);
        }

    }

    /**
     * 显示支付信息及线下支付凭证
     */
    private void showPayInfo(List<OrderDetailBean.PayInfoBean> payInfo) {

        // Hidden first so that it shows only when an offline entry carries proofs; because each
        // pay type 1 entry sets it again, the last such entry decides whether it stays visible.
        payProofLayout.setVisibility(View.GONE);
        if (payInfo != null && payInfo.size() > 0) {
            payInfoLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < payInfo.size(); i++) {
                OrderDetailBean.PayInfoBean payInfoBean = payInfo.get(i);
                // Each entry's pay type must parse as an integer. Type 1 entries fill
                // addPayInfoLayout, with their proofs in the grid; every other type fills
                // addPayInfoLayout2.
                int payType = Integer.parseInt(payInfoBean.getPayType());
                if (payType == 1) {
                    String proof = payInfoBean.getProof();
                    if (!TextUtils.isEmpty(proof)) {
                        // Proofs arrive as one comma-separated string, and split gives one array
                        // element per proof for the grid adapter; "a,b" gives two. Each type 1
                        // entry with proofs replaces the grid's adapter, so the grid shows the
                        // proofs of the last such entry.
                        String[] proofStr = proof.split(",");
                        payProofLayout.setVisibility(View.VISIBLE);
                        payOfflineLayout.setVisibility(View.VISIBLE);
                        payProofGrid.setVisibility(View.VISIBLE);
                        PayProofAdapter adapter = new PayProofAdapter(proofStr, this);
                        payProofGrid.setAdapter(adapter);
                        //支付凭证下方的分割线
                        ImageView divider = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        params.rightMargin = DensityUtil.dp2px(this, 10.0F);
                        params.topMargin = DensityUtil.dp2px(this, 10.0F);
                        divider.setBackgroundColor(Color.parseColor("#ebebeb"));
                        divider.setLayoutParams(params);
                        payProofLayout.addView(divider);
                    } else {
                        payProofLayout.setVisibility(View.GONE);
                    }


                    MyPayInfoLayout payInfoRow = new MyPayInfoLayout(this);
                    payInfoRow.setFirstValue(payInfoBean.getPayTime());
                    payInfoRow.setSecondValue(payInfoBean.getPayTypeDesc());
                    payInfoRow.setThirdValue(payInfoBean.getAmount());
                    addPayInfoLayout.addView(payInfoRow);

                    // A type 1 row gets its own divider only when it had no proofs; with proofs,
                    // the divider was placed under the grid instead.
                    if (TextUtils.isEmpty(proof)) {
                        //分割线
                        ImageView divider = new ImageView(this);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                        params.rightMargin = DensityUtil.dp2px(this, 10.0F);
                        params.topMargin = DensityUtil.dp2px(this, 10.0F);
                        divider.setBackgroundColor(Color.parseColor("#ebebeb"));
                        divider.setLayoutParams(params);
                        addPayInfoLayout.addView(divider);
                    }
                }
                // Rows of any other type go into addPayInfoLayout2, but addDivider appends to
                // payInfoLayout, so each divider lands after addPayInfoLayout2 rather than inside
                // it. With two such entries at indexes 0 and 1, that gives two rows and one
                // divider. The index check compares against the whole list, so an entry that is
                // last in the list gets no divider.
                if (payType != 1) {
                    payInfoLayout.setVisibility(View.VISIBLE);
                    addPayInfoLayout2.setVisibility(View.VISIBLE);
                    MyPayInfoLayout payInfoRow = new MyPayInfoLayout(this);
                    payInfoRow.setFirstValue(payInfoBean.getPayTime());
                    payInfoRow.setSecondValue(payInfoBean.getPayTypeDesc());
                    payInfoRow.setThirdValue(payInfoBean.getAmount());
                    addPayInfoLayout2.addView(payInfoRow);
                    if (i != payInfo.size() - 1) {
                        addDivider();
                    }
                }
            }
        } else {
            payInfoLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 添加分割线
     */
    private void addDivider() {
        // Builds the same 1-pixel divider used in the other sections and appends it to
        // payInfoLayout; showOrderDetail removes these on the next render by cutting everything
        // after addPayInfoLayout2.
        ImageView divider = new ImageView(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        params.rightMargin = DensityUtil.dp2px(this, 10.0F);
        params.topMargin = DensityUtil.dp2px(this, 10.0F);
        divider.setBackgroundColor(Color.parseColor("#ebebeb"));
        divider.setLayoutParams(params);
        payInfoLayout.addView(divider);
    }

    /**
     * 订单信息
     */
    private void showOrderInfo(OrderDetailBean.OrderInfoBean orderInfo) {
        // A null order info leaves the texts from an earlier render in place and only shows the
        // network-error toast.
        if (orderInfo != null) {
            payState.setText(orderInfo.getOrderStatusDesc());
            orderNum.setText(orderInfo.getOrderCode());
            orderTime.setText(orderInfo.getDateAdded());
            finalMoney.setText(orderInfo.getFinalMoney());
            discountMoney.setText(orderInfo.getDiscount());
            // The order total is rebuilt from two strings: final money "90.00" plus discount
            // "10.00" gives 100.0, which formatMoney turns into the shown text. Both must be
            // numeric, since Double.valueOf throws on anything else.
            Double money = Double.valueOf(orderInfo.getFinalMoney()) + Double.valueOf(orderInfo.getDiscount());
            orderMoney.setText(DensityUtil.formatMoney(money));
            String orderRemark = orderInfo.getMessage();
            if (!TextUtils.isEmpty(orderRemark)) {
                orderRemarkLayout.setVisibility(View.VISIBLE);
                orderRemarks.setText(orderRemark);
            } else {
                orderRemarkLayout.setVisibility(View.GONE);
            }
            consigneeName.setText(getString(R.string.personal_receiver) + orderInfo.getReceiver());
            consigneePhone.setText(getString(R.string.phone) + orderInfo.getPhone());
            address.setText(getString(R.string.goods_address) + orderInfo.getAddress());
            // receiptType must be an integer string; 0, 1 and 2 each pick a text, and any other
            // value leaves billInfo with whatever it showed before.
            int receiptType = Integer.parseInt(orderInfo.getReceiptType());
            if (receiptType == 0) {
                billInfo.setText(getString(R.string.order_detail_bill_no_need));
            } else if (receiptType == 1) {
                billInfo.setText(getString(R.string.order_detail_bill_value));
            } else if (receiptType == 2) {
                billInfo.setText(getString(R.string.order_detail_bill_normal));
            }
            // Uses the same message test as above, now on the remark text view itself; between
            // them, the two blocks show or hide both the remark row and its text.
            if (TextUtils.isEmpty(orderInfo.getMessage())) {
                orderRemarks.setVisibility(View.GONE);
            } else {
                orderRemarks.setVisibility(View.VISIBLE);
                orderRemarks.setText(orderInfo.getMessage());
            }
        } else {
            ToastUtil.show(this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
        }
    }

    /**
     * 按钮点击事件
     */
    @Override
    public void onClick(View view) {
        // Every view registered in initViews lands here; an id not listed falls to default and
        // does nothing.
        switch (view.getId()) {
            case R.id.data_status:
                // A tap on the status view retries by rereading the extras and requesting the
                // order again.
                initData();
                break;
            //标题栏返回
            case R.id.iv_back:
                // A refresh result is set only after a confirmed receipt, when resultFlag is 100.
                // It uses result code 777 with RefreshPage true, and the flag is cleared so the
                // result is set once.
                if (resultFlag == 100) {
                    Intent intent = new Intent();
                    intent.putExtra("RefreshPage", true);
                    setResult(777, intent);
                    resultFlag = 0;
                }
                // With backToList set, MainActivity is started on tab 3 before this screen
                // finishes, so leaving lands on that tab.
                if (backToList) {
                    Intent i = new Intent(this, MainActivity.class);
                    i.putExtra("SelectTab", 3);
                    startActivity(i);
                }
                finish();
                break;
            case R.id.tv_show_stateFlow:
                stateFlowList.setVisibility(View.VISIBLE);
                packUpStateFlowLayout.setVisibility(View.VISIBLE);
                showStateFlowButton.setVisibility(View.GONE);
                // The scroll is posted so that it runs after the newly visible list has been laid
                // out, and fullScroll then sees a content height that includes the expanded list.
                scrollParent.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollParent.fullScroll(View.FOCUS_DOWN);
                    }
                });
                break;
            // Collapsing undoes the three visibility changes of the expand case and leaves the
            // scroll position as it is.
            case R.id.ll_pack_up_state_flow:
                stateFlowList.setVisibility(View.GONE);
                packUpStateFlowLayout.setVisibility(View.GONE);
                showStateFlowButton.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_cancel_order:
                //取消订单
                showCancelDialog();
                break;
            case R.id.tv_pay_order:
                //去支付
                Intent successIntent = new Intent(this, H5PayActivity.class);
                successIntent.putExtra("OrderCode", orderCode);
                startActivity(successIntent);
                break;

            case R.id.tv_confirm_goods:
                //确认收货
                final ConfirmReceiptDialog dialog = new ConfirmReceiptDialog(OrderDetailActivity.this);
                dialog.show();
                dialog.setConfirmListener(new ConfirmReceiptDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        confirmReceipt();
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.tv_upload_proof:
                //上传支付凭证
                Intent payOffline = new Intent(OrderDetailActivity.this, H5PayActivity.class);
                // Proof upload goes to the same H5PayActivity with the same extra as payment, and
                // the reload on resume picks up the new proof status.
                payOffline.putExtra("OrderCode", orderCode);
                startActivity(payOffline);
                break;
            default:
                break;
        }
    }

    /**
     * 显示取消dialog
     */
    private void showCancelDialog() {
        // CancelOrderDialog is subclassed inline so that its onConfirm starts cancelOrder; no
        // cancel request is sent until the user confirms.
        CancelOrderDialog cancelOrderDialog = new CancelOrderDialog(this, "是否要取消订单?") {
            @Override
            public void onConfirm() {
                cancelOrder();
            }
        };
        cancelOrderDialog.show();
    }


    /**
     * 确认收货
     */
    private void confirmReceipt() {
        // Posts the confirmation with the same body as the detail request; each outcome is
        // reported by a toast, and only success reloads the order.
        handleNetError();
        JSONObject confirmJson = new JSONObject();
        try {
            confirmJson.put("token", UserPrefs.getToken(this));
            confirmJson.put("Version", "and" + MApplication.versionName);
            confirmJson.put("OrderCode", orderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.postJson("https://api.shop.example/api/Order/RetailerConfirmReceipt", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                ResponseUtil.handleResponse(response.toString(), new StringCallback() {


                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.show(OrderDetailActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.confirm_received_goods));
                        // Reloads the order through onResume. The confirm button is hidden at
                        // once, before the reloaded order renders.
                        onResume();
                        // resultFlag 100 makes the next back press hand a refresh result to the
                        // caller.
                        resultFlag = 100;
                        confirmGoodsButton.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(String code, int errorCode) {
                        ToastUtil.show(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.confirm_received_goods_error));
                    }
                });

            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.net_error));
            }
        }, confirmJson);
    }

    /**
     * 取消订单
     */
    private void cancelOrder() {
        // Cancelling posts the same body; on success the refresh result is set and the screen
        // finishes at once, without the backToList handling of the back paths.
        handleNetError();
        JSONObject cancelJson = new JSONObject();
        try {
            cancelJson.put("token", UserPrefs.getToken(this));
            cancelJson.put("Version", "and" + MApplication.versionName);
            cancelJson.put("OrderCode", orderCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpClient.postJson("https://api.shop.example/api/Order/OrderCancel", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppLog.log("OrderDetailActivity", "onResponse: ===response=" + response);
                ResponseUtil.handleResponse(response.toString(), new StringCallback() {


                    @Override
                    public void onSuccess(String response) {
                        // Uses the same result code 777 and RefreshPage extra as the back paths,
                        // so the caller sees a cancel the same way as a confirmed receipt.
                        Intent intent = new Intent();
                        intent.putExtra("RefreshPage", true);
                        setResult(777, intent);
                        ToastUtil.show(OrderDetailActivity.this, ToastUtil.Status.REFRESH_SUCCESS, getString(R.string.order_detail_cancel_order_success));
                        finish();
                    }

                    @Override
                    public void onFailure(String code, int errorCode) {
                        AppLog.log("OrderDetailActivity", "onError: ===" + code);
                        ToastUtil.show(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.order_detail_cancel_order_error));
                    }
                });

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                ToastUtil.show(OrderDetailActivity.this, ToastUtil.Status.LOG_ERROR, getString(R.string.order_detail_cancel_order_error));
            }
        }, cancelJson);
    }

    /**
     * 处理返回键
     */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back icon for the back key only: it sets the refresh result and may open
        // MainActivity; every other key goes straight to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultFlag == 100) {
                Intent intent = new Intent();
                intent.putExtra("RefreshPage", true);
                setResult(777, intent);
                resultFlag = 0;
            }
            if (backToList) {
                Intent i = new Intent(this, MainActivity.class);
                i.putExtra("SelectTab", 3);
                startActivity(i);
            }
        }
        // Every key, back included, is passed on to the superclass; unlike the back icon, finish
        // is not called here.
        return super.onKeyDown(keyCode, event);
    }
}
