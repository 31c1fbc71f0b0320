/*
 * Adapter for the read-only list of products being submitted in an order; the list and image
 * options are fixed in the constructor. Each row shows the product image, name, price and count.
 * It forces the price block visible and hides the divider only under the last row. Tapping a row
 * opens GoodsDetailsActivity with that product's id.
 */
package com.obtavel.tianlongyoupin.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.common.AppConstants;
import com.obtavel.tianlongyoupin.shopping.GoodsDetailsActivity;
import com.obtavel.tianlongyoupin.shopping.model.SubmitOrderBean;

import java.util.List;

public class SubmitGoodsAdapter extends RecyclerView.Adapter {
    private Context context;
    private DisplayImageOptions imageOptions;
    /**
     * Only the reference passed to the constructor is stored, and there is no setter. Changes to
     * the rows have to go through that same list object, followed by a notify from the caller.
     */
    private List<SubmitOrderBean.GoodsListBean.BindingProDetailsBean> goods;

    public SubmitGoodsAdapter(Context context, List<SubmitOrderBean.GoodsListBean.BindingProDetailsBean> bindingProDetailsGoods, DisplayImageOptions imageOptions) {
        this.context = context;
        goods = bindingProDetailsGoods;
        this.imageOptions = imageOptions;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bind_order_detail_binding_goods, parent, false);
        return new SubmitGoodsHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SubmitGoodsHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        return goods != null && goods.size() > 0 ? goods.size() : 0;
    }

    class SubmitGoodsHolder extends RecyclerView.ViewHolder {
        private ImageView goodsPic;
        private TextView titleView;
        private TextView priceView;
        private TextView countView;
        private ImageView divider;
        private LinearLayout priceLayout;
        /**
         * Set by bind and read by the click listener, so a recycled holder opens the product it
         * currently shows.
         */
        private int position;

        public SubmitGoodsHolder(View itemView) {
            super(itemView);
            goodsPic = (ImageView) itemView.findViewById(R.id.iv_show_goods_pic);
            divider = (ImageView) itemView.findViewById(R.id.iv_line);
            titleView = (TextView) itemView.findViewById(R.id.tv_show_title_info);
            priceView = (TextView) itemView.findViewById(R.id.tv_show_price_info);
            countView = (TextView) itemView.findViewById(R.id.tv_shopping_count);
            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_price_layout);
            // The shared item layout needs its price block shown here.
            priceLayout.setVisibility(View.VISIBLE);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, GoodsDetailsActivity.class);
                    // The id is looked up at tap time from the position stored by the latest bind.
                    int proId = goods.get(position).getProId();
                    intent.putExtra(AppConstants.PRODUCT_ID, proId);
                    context.startActivity(intent);
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            SubmitOrderBean.GoodsListBean.BindingProDetailsBean bean = goods.get(position);
            ImageLoader.getInstance().displayImage(bean.getProImage(), goodsPic, imageOptions);
            titleView.setText(bean.getProName());
            priceView.setText(bean.getProPrice());
            // The "" prefix makes a String, so setText shows the number instead of treating the
            // int as a resource id.
            countView.setText("" + bean.getProCount());
            // Example: with 3 goods, position 2 hides the divider while positions 0 and 1 show it.
            // The else branch is needed because a recycled holder may still have the divider
            // hidden from an earlier last row.
            if (position == goods.size() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
