/*
 * Shows the goods of one order detail as rows with picture, name, price and count. The list is
 * null until setData is called, and the count treats that as empty. setData does not notify, so
 * callers must call notifyDataSetChanged after it.
 */
package com.obtavel.tianlongyoupin.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.order.model.OrderDetailBean;

import java.util.List;

/**
 * 订单详情的商品列表
 */
public class OrderGoodsAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<OrderDetailBean.DetailsBean> goods;

    public OrderGoodsAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<OrderDetailBean.DetailsBean> goods) {
        this.goods = goods;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_bind_order_detail_binding_goods, parent, false);
        return new GoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OrderDetailBean.DetailsBean bean = goods.get(position);
        GoodsHolder goodsHolder = (GoodsHolder) holder;
        // No display options are passed, so the loader's default options, set at startup, apply.
        ImageLoader.getInstance().displayImage(bean.getProImage(), goodsHolder.goodsPic);
        goodsHolder.titleView.setText(bean.getProName());
        // The price text is shown exactly as the bean holds it, with no currency sign added.
        goodsHolder.priceView.setText(bean.getProPrice());
        // Concatenating with an empty string makes a String, so setText never reads the count as a
        // string resource id.
        goodsHolder.countView.setText("" + bean.getProCount());
    }

    @Override
    public int getItemCount() {
        return goods == null ? 0 : goods.size();
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        private ImageView goodsPic;
        private TextView titleView;
        private TextView priceView;
        private TextView countView;

        public GoodsHolder(View itemView) {
            super(itemView);
            goodsPic = (ImageView) itemView.findViewById(R.id.iv_show_goods_pic);
            titleView = (TextView) itemView.findViewById(R.id.tv_show_title_info);
            priceView = (TextView) itemView.findViewById(R.id.tv_show_price_info);
            countView = (TextView) itemView.findViewById(R.id.tv_shopping_count);
        }
    }
}
