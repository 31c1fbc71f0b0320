/*
 * Adapter for a RecyclerView of orders, filled from the list given to setOrders. Each holder binds
 * one order's code, status text, date and final money. It shows at most one action button, picked
 * from the status, customer-service status and proof status. Tapping the row or the pay button
 * opens OrderDetailActivity through the fragment's activity with request code 666. The upload
 * button opens H5PayActivity. The confirm button asks through a dialog, then posts a
 * confirm-receipt request and tells MainActivity's handler to reload on success. The context comes
 * from the first parent view that creates a holder.
 */
package com.obtavel.tianlongyoupin.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.MainActivity;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.order.OrderDetailActivity;
import com.obtavel.tianlongyoupin.order.api.ConfirmReceiptDialog;
import com.obtavel.tianlongyoupin.order.model.OrderListBean;
import com.obtavel.tianlongyoupin.order.view.BaseOrderFragment;
import com.obtavel.tianlongyoupin.pay.H5PayActivity;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.shopping.api.NoDoubleClickListener;
import com.obtavel.tianlongyoupin.util.NetworkUtil;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.view.ToastUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllOrderAdapter extends RecyclerView.Adapter {

    /**
     * Null until setOrders is called; getItemCount then reports no rows.
     */
    private List<OrderListBean.DataBean> orders;
    /**
     * Captured in onCreateViewHolder, so it is null until the first holder is created;
     * checkNetwork checks for that.
     */
    private Context context;
    private String date;
    /**
     * Used both to start activities for a result and to reach MainActivity's handler after a
     * receipt is confirmed.
     */
    private BaseOrderFragment fragment;

    public AllOrderAdapter(BaseOrderFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_info, parent, false);
        return new AllOrderHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AllOrderHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        return orders != null && orders.size() > 0 ? orders.size() : 0;
    }

    /**
     * Only swaps the reference and notifies no observers, so the caller has to trigger the redraw.
     */
    public void setOrders(List<OrderListBean.DataBean> dataBeen) {
        orders = dataBeen;
    }

    class AllOrderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView orderNumView;
        private TextView stateView;
        private TextView timeView;
        private TextView moneyView;
        private Button payButton;//支付
        private Button checkButton;//查看订单
        private Button confirmButton;//确认收货
        private Button uploadProofButton;//上传凭证
        private Button checkProofButton;//查看凭证
        /**
         * Updated on every bind, together with orderCode, so the click handlers act on whichever
         * order this recycled holder shows now.
         */
        private int position;
        private String orderCode;
        public AllOrderHolder(View itemView) {
            super(itemView);
            orderNumView = (TextView) itemView.findViewById(R.id.tv_order_num);
            stateView = (TextView) itemView.findViewById(R.id.tv_order_state);
            timeView = (TextView) itemView.findViewById(R.id.tv_order_time);
            moneyView = (TextView) itemView.findViewById(R.id.tv_order_money);
            payButton = (Button) itemView.findViewById(R.id.bt_pay);//支付
            checkButton = (Button) itemView.findViewById(R.id.bt_check);//查看订单
            confirmButton = (Button) itemView.findViewById(R.id.bt_confirm);//确认收货
            uploadProofButton = (Button) itemView.findViewById(R.id.bt_upload_proof);//上传凭证
            checkProofButton = (Button) itemView.findViewById(R.id.bt_check_proof);//查看凭证

            payButton.setOnClickListener(this);
            checkButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
            uploadProofButton.setOnClickListener(this);

            // Uses the same request code 666 as the pay button, so the host activity's result
            // handling cannot tell the two apart.
            itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    Intent intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("OrderCode", orderCode);
                    intent.putExtra("PayStatusDesc", orders.get(position).getPayStatusDesc());
                    intent.putExtra("DateAdded", orders.get(position).getDateAdded());
                    fragment.getActivity().startActivityForResult(intent, 666);
                }
            });
        }

        public void bind(final int position) {
            this.position = position;
            OrderListBean.DataBean bean = orders.get(position);
            orderCode = bean.getOrderCode();
            orderNumView.setText(orderCode);
            stateView.setText(bean.getOrderStatusDesc());
            // Stored in the adapter-wide field, which every bind overwrites.
            date = bean.getDateAdded();
            timeView.setText(date);
            moneyView.setText(bean.getFinalMoney());

            int status = bean.getStatus();
            int csStatus = bean.getCSStatus();
            int proofStatus = bean.getProofStatus();
            // All four buttons are reset first because holders are recycled; without this, a
            // button shown for an earlier order would stay visible on this one.
            payButton.setVisibility(View.GONE);
            checkButton.setVisibility(View.GONE);
            confirmButton.setVisibility(View.GONE);
            uploadProofButton.setVisibility(View.GONE);
            // The checks run in order, and a later match overrides an earlier one. Example: status
            // 4, proofStatus 1, csStatus 0 shows only the confirm button. Combinations that match
            // none leave all buttons hidden.
            if (status == 1 && proofStatus == 0) {//等待上传凭证
                payButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                uploadProofButton.setVisibility(View.VISIBLE);
            }
            if (proofStatus == 1) {//已上传凭证
                payButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                uploadProofButton.setVisibility(View.GONE);
            }
            // Example: status 1 with proofStatus -1 passes only this branch and shows just the pay
            // button; status 1 with proofStatus 0 passes only the first branch and shows just the
            // upload button.
            if (status == 1 && proofStatus == -1) {//待付款
                payButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.GONE);
                uploadProofButton.setVisibility(View.GONE);
            }
            if (status == 4 && (csStatus == -1 || csStatus == 0)) {//待收货
                payButton.setVisibility(View.GONE);
                confirmButton.setVisibility(View.VISIBLE);
                uploadProofButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.bt_pay:
                    intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("OrderCode", orderCode);
                    intent.putExtra("PayStatusDesc", orders.get(position).getPayStatusDesc());
                    intent.putExtra("DateAdded", orders.get(position).getDateAdded());
                    // Started for a result on the hosting activity, not on the fragment, so the
                    // result arrives in that activity.
                    fragment.getActivity().startActivityForResult(intent, 666);
                    break;
                case R.id.bt_check:
                    intent = new Intent(context, OrderDetailActivity.class);
                    intent.putExtra("OrderCode", orderCode);
                    intent.putExtra("PayStatusDesc", orders.get(position).getPayStatusDesc());
                    intent.putExtra("DateAdded", orders.get(position).getDateAdded());
                    // A plain start, so, unlike the row tap and the pay button, nothing is
                    // returned to the host.
                    context.startActivity(intent);
                    break;
                case R.id.bt_confirm:
                    final ConfirmReceiptDialog dialog = new ConfirmReceiptDialog(context);
                    dialog.show();
                    // The listener is attached after show; it runs only when the user confirms,
                    // and the request is started before the dialog is dismissed.
                    dialog.setConfirmListener(new ConfirmReceiptDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            confirmReceipt();
                            dialog.dismiss();
                        }
                    });
                    break;
                case R.id.bt_upload_proof:
                    intent = new Intent(context, H5PayActivity.class);
                    // Only the order code is passed to the upload screen.
                    intent.putExtra("OrderCode", orderCode);
                    context.startActivity(intent);
                    break;
            }
        }

        /**
         * 检查网络是否可用
         */
        private void checkNetwork() {
            // Only warns with a toast; the caller goes on to send its request even when there is
            // no connection.
            if (context != null) {
                if (!NetworkUtil.isConnected(context)) {
                    ToastUtil.show(context,
                            ToastUtil.Status.NET,
                            context.getString(R.string.net_error));
                }
            }
        }

        /**
         * 确认收货
         */
        private void confirmReceipt() {
            checkNetwork();
            // The body carries the user token, the version string and the order code. With
            // versionName "2.1" the Version field is "and2.1". A JSONException is only printed,
            // and the request is still sent with the fields already added.
            JSONObject confirmJson = new JSONObject();
            try {
                confirmJson.put("token", UserPrefs.getToken(context));
                confirmJson.put("Version", "and" + MApplication.versionName);
                confirmJson.put("OrderCode", orderCode);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Transport failures reach the error listener below; every reply that arrives is
            // passed to ResponseUtil, which chooses onSuccess or onFailure.
            HttpClient.postJson("https://api.retail.example/api/Order/RetailerConfirmReceipt", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    ResponseUtil.handleResponse(response.toString(), new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // Message 456 to MainActivity's handler reloads every order tab from
                            // page 1, this one included, so the row shows its new status. The cast
                            // requires the fragment to be hosted in MainActivity. A fragment that
                            // has left it has no list to reload.
                            if (fragment.getActivity() != null) {
                                ((MainActivity)fragment.getActivity()).handler.sendEmptyMessage(456);
                            }
                            // The toast is shown whether or not the fragment is still attached.
                            ToastUtil.show(
                                    context,
                                    ToastUtil.Status.REFRESH_SUCCESS,
                                    context.getString(R.string.confirm_received_goods));
                        }

                        @Override
                        public void onFailure(String response, int errorCode) {
                            // The error code is ignored; every failure shows the same message.
                            ToastUtil.show(
                                    context,
                                    ToastUtil.Status.LOG_ERROR,
                                    context.getString(R.string.confirm_received_goods_error));
                        }
                    });
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ToastUtil.show(
                            context,
                            ToastUtil.Status.LOG_ERROR,
                            context.getString(R.string.net_error));
                }
            }, confirmJson);
        }
    }
}
