/*
 * Shows a list of shipping addresses in a RecyclerView, one row per AddressListDataBean, and
 * handles each row's actions. The inner holder fills in receiver, phone, address text and default
 * state. Row taps and default-label taps go to an OnAddressActionListener that the host sets. The
 * edit button starts EditPersonalAddressActivity with the record's fields as extras. The delete
 * button asks for confirmation, removes the row from the list and then posts a delete request
 * whose reply only shows a toast and refreshes the rows. The list object comes from the activity
 * and is changed in place here, so both sides see the same removals.
 */
package com.obtavel.tianlongyoupin.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.MApplication;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.net.HttpClient;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.obtavel.tianlongyoupin.order.api.CancelOrderDialog;
import com.obtavel.tianlongyoupin.personal.EditPersonalAddressActivity;
import com.obtavel.tianlongyoupin.personal.PersonalSelectAddressActivity;
import com.obtavel.tianlongyoupin.personal.common.ApiUrls;
import com.obtavel.tianlongyoupin.personal.common.StringCallback;
import com.obtavel.tianlongyoupin.personal.common.UserPrefs;
import com.obtavel.tianlongyoupin.personal.model.AddressListDataBean;
import com.obtavel.tianlongyoupin.util.AppLog;
import com.obtavel.tianlongyoupin.util.NetworkUtil;
import com.obtavel.tianlongyoupin.util.ResponseUtil;
import com.obtavel.tianlongyoupin.view.ToastUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressListAdapter extends RecyclerView.Adapter{

    /**
     * Holds the same object as activity, set in the constructor; it is used for strings, toasts,
     * intents and the dialog.
     */
    private Context context;
    /**
     * When false, bindData never touches the delete button, so its visibility stays as the layout
     * or a recycled holder left it.
     */
    private boolean showDeleteButton;
    private PersonalSelectAddressActivity activity;
    /**
     * The caller's list, not a copy: removals made on delete change it for the caller too.
     */
    private ArrayList<AddressListDataBean> addressList;

    public AddressListAdapter(PersonalSelectAddressActivity activity,
                              ArrayList<AddressListDataBean> addressList,
                              boolean showDeleteButton) {
        this.context = activity;
        this.activity = activity;
        this.showDeleteButton = showDeleteButton;
        this.addressList = addressList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_choose_address, parent, false);
        return new AddressListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AddressListHolder addressListHolder = (AddressListHolder) holder;
        addressListHolder.bindData(position);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return (addressList != null && addressList.size() > 0) ? addressList.size() : 0;
    }


    /**
     * Optional; while it is null, row taps and default-label taps do nothing.
     */
    private OnAddressActionListener listener;
    public void setOnAddressActionListener(OnAddressActionListener listener) {
        this.listener = listener;
    }

    public interface OnAddressActionListener {
        /**
         * The id is the record's Id, and the position is the row index stored at the holder's last
         * bind.
         */
        void onSetDefault(int id, int position);
        void onItemClick(ArrayList<AddressListDataBean> addressList, int position);
    }

    /**
     * The holder is itself the click listener for the edit, delete and default views, and onClick
     * tells them apart by view id; the whole row gets its own listener below.
     */
    class AddressListHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView defaultAddressView;
        private TextView addressDetailView;
        private TextView consigneeNameView;
        private TextView consigneePhoneView;
        private TextView editView,deleteView;
        /**
         * Set on every bindData and read later by the click handlers, so it is the index from the
         * most recent bind.
         */
        private int position;
        private AddressListDataBean addressData;

        AddressListHolder(View view){
            super(view);
            consigneeNameView = view.findViewById(R.id.tv_order_consignee_name);
            consigneePhoneView = view.findViewById(R.id.tv_order_consignee_phone);
            addressDetailView = view.findViewById(R.id.tv_takeGoods_address);
            defaultAddressView = view.findViewById(R.id.iv_default_address);
            editView = view.findViewById(R.id.tv_address_edit);
            deleteView = view.findViewById(R.id.tv_address_delete);


            editView.setOnClickListener(this);
            deleteView.setOnClickListener(this);
            defaultAddressView.setOnClickListener(this);

            // Reads position when the tap happens, not when the holder is built, so a recycled
            // holder reports the row it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null){
                        listener.onItemClick(addressList, position);
                    }
                }
            });
        }

        /**
         * addressData is kept so that edit and delete use the record bound here, even after the
         * list shifts.
         */
        public void bindData(int position) {
            this.position = position;
            addressData = addressList.get(position);
            consigneeNameView.setText(context.getString(R.string.personal_receiver) +
                    addressData.getReceiver());
            consigneePhoneView.setText(context.getString(R.string.phone) + addressData.getPhone());
            addressDetailView.setText(addressData.getAddressDetail());
            // The last remaining address cannot be deleted
            if (showDeleteButton){
                // Both branches are needed because holders are recycled: a holder hidden while one
                // address remained must be shown again once there are more.
                if (addressList.size() == 1){
                    deleteView.setVisibility(View.GONE);
                }else {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
            // Only the value 1 counts as default; any other value gets the plain label. Selection
            // is reset in both branches because of recycling.
            if (addressData.getIsDefault() == 1){
                defaultAddressView.setText(context.getString(R.string.personal_def_address));
                defaultAddressView.setSelected(true);
            }else {
                defaultAddressView.setText(context.getString(R.string.def_address));
                defaultAddressView.setSelected(false);
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.iv_default_address:
                    if (listener != null){
                        // Takes the id from the list at the stored position rather than from
                        // addressData.
                        listener.onSetDefault(addressList.get(position).getId(), position);
                    }
                    break;
                case R.id.tv_address_edit:
                    Intent intent = new Intent(context, EditPersonalAddressActivity.class);
                    // The extras use the keys "id", "receiver", "phone", "address" and
                    // "IsDefault", with id and IsDefault as ints; the edit screen must read the
                    // same keys and types.
                    intent.putExtra("id", addressData.getId());
                    intent.putExtra("receiver", addressData.getReceiver());
                    intent.putExtra("phone", addressData.getPhone());
                    intent.putExtra("address", addressData.getAddressDetail());
                    intent.putExtra("IsDefault", addressData.getIsDefault());
                    context.startActivity(intent);
                    break;
                case R.id.tv_address_delete:
                    // Only onConfirm is overridden, so dismissing the dialog any other way leaves
                    // the list and the server untouched.
                    new CancelOrderDialog(context,context.getString(R.string.address_delete_or_not)){
                        @Override
                        public void onConfirm() {
                            // Remove the item locally, then ask the server to delete it
                            notifyItemRemoved(position);
                            // Example: with 4 rows, deleting index 1 leaves 3 rows, and the next
                            // line rebinds from index 1 for 3 − 1 = 2 rows, so those holders pick
                            // up their new positions.
                            addressList.remove(position);
                            notifyItemRangeChanged(position, addressList.size()-position);
                            // addressData still refers to the removed record, so the Id sent is
                            // the deleted one even though the list has shifted.
                            deleteAddress();
                            dismiss();
                        }
                    }.show();
                    break;
            }
        }

        /**
         * Only shows a toast when offline and returns nothing, so deleteAddress still goes on to
         * send the request.
         */
        private void checkNetwork() {
            if (!NetworkUtil.isConnected(context))
                ToastUtil.show(context, ToastUtil.Status.NET, context.getString(R.string.net_error));
        }
        private void deleteAddress() {
            checkNetwork();
            String url= ApiUrls.addressDeleteUrl;
            // The body carries token, Id and Version, where Version is "and" plus the version name
            // (for example "1.2" becomes "and1.2").
            JSONObject addressDeleteObject = new JSONObject();
            try {
                addressDeleteObject.put("token", UserPrefs.getToken(context));
                addressDeleteObject.put("Id",addressData.getId());
                addressDeleteObject.put("Version",  "and" + MApplication.versionName);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            HttpClient.postJson(url, new Response.Listener<JSONObject>() {

                @Override
                public void onResponse(final JSONObject jsonObject) {
                    AppLog.log("AddressListAdapter", "onResponse: =====" + jsonObject.toString());
                    // The reply is passed on as text, and the callback chosen decides the toast.
                    ResponseUtil.handleResponse(jsonObject.toString(), new StringCallback(){
                        @Override
                        public void onSuccess(String strObjResponse) {
                            ToastUtil.show(context, ToastUtil.Status.REFRESH_SUCCESS, context.getString(R.string.personal_edit_delete_success));
                            // Once no address is left, control goes to the activity's onResume.
                            // After that, every row is rebound, so a single remaining row hides
                            // its delete button.
                            if (addressList.size() == 0){
                                activity.onResume();
                            }
                            notifyDataSetChanged();
                        }
                        @Override
                        public void onFailure(String statusMsg, int statusCode){
                            ToastUtil.show(context, ToastUtil.Status.LOG_ERROR, context.getString(R.string.personal_edit_delete_error));
                        }

                    });

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    ToastUtil.show(context, ToastUtil.Status.LOG_ERROR, context.getString(R.string.personal_edit_delete_error));
                }
            }, addressDeleteObject);
        }
    }
}
