/*
 * Lists an order's state-flow entries, one row each, showing the entry's content and its date as
 * supplied.
 */
package com.obtavel.tianlongyoupin.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.order.model.OrderDetailBean;

import java.util.List;

/**
 * 订单状态流水
 */
public class OrderStateFlowAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OrderDetailBean.StateFlowBean> stateFlows;

    public OrderStateFlowAdapter(Context context, List<OrderDetailBean.StateFlowBean> stateFlows) {
        this.context = context;
        // The list is held as given and must not be null, since getItemCount reads its size
        // directly.
        this.stateFlows = stateFlows;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_order_state_flow, parent, false);
        return new StateFlowHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows follow the list order exactly, with no sorting by date, and the date string is
        // shown unformatted.
        OrderDetailBean.StateFlowBean bean = stateFlows.get(position);
        ((StateFlowHolder) holder).contentView.setText(bean.getContent());
        ((StateFlowHolder) holder).dateView.setText(bean.getDateAdded());
    }

    @Override
    public int getItemCount() {
        return stateFlows.size();
    }

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    class StateFlowHolder extends RecyclerView.ViewHolder {
        private TextView contentView;
        private TextView dateView;

        public StateFlowHolder(View itemView) {
            super(itemView);
            contentView = (TextView) itemView.findViewById(R.id.tv_flow_content);
            dateView = (TextView) itemView.findViewById(R.id.tv_flow_date);
        }
    }
}
