/*
 * Lists the products of a bound order for BindOrderDetailActivity, filled from the list given to
 * setGoods. Each row loads the product image through Universal Image Loader with one shared set of
 * options and shows the name, price and count. It reuses a goods item layout: the selection icon
 * and first divider are hidden and the second divider is shown. Tapping a row opens
 * GoodsDetailsActivity with that product's id.
 */
package com.obtavel.tianlongyoupin.order.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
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
import com.obtavel.tianlongyoupin.order.BindOrderDetailActivity;
import com.obtavel.tianlongyoupin.order.model.BindOrderDetailBean;
import com.obtavel.tianlongyoupin.shopping.GoodsDetailsActivity;
import com.obtavel.tianlongyoupin.util.DensityUtil;

import java.util.List;

public class BindOrderGoodsAdapter extends RecyclerView.Adapter {
    private List<BindOrderDetailBean.BindingProDetailsBean> goods;
    private BindOrderDetailActivity activity;
    private DisplayImageOptions imageOptions;

    public BindOrderGoodsAdapter(BindOrderDetailActivity activity) {
        this.activity = activity;
        // Built once and shared by every row. A placeholder shows while loading and on failure,
        // and images are cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of
        // the 4 of ARGB_8888, halving bitmap memory at the cost of transparency.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_bg)
                .showImageOnFail(R.drawable.placeholder_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_bind_order_detail_binding_goods, parent, false);
        return new BindOrderGoodsHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BindOrderGoodsHolder) holder).bind(position);
    }

    @Override
    public int getItemCount() {
        // A null or empty list both give 0 rows.
        return goods != null && goods.size() > 0 ? goods.size() : 0;
    }

    public void setGoods(List<BindOrderDetailBean.BindingProDetailsBean> bindingProDetails) {
        // Only swaps the reference; the caller must notify the adapter to redraw.
        goods = bindingProDetails;
    }

    class BindOrderGoodsHolder extends RecyclerView.ViewHolder {

        private ImageView goodsPic;
        private TextView titleView;
        private TextView priceView;
        private TextView countView;
        private ImageView checkIcon;
        private ImageView divider;
        private ImageView divider2;
        /**
         * Set by bind and read by the click listener, so a recycled holder opens the product it
         * currently shows.
         */
        private int position;

        public BindOrderGoodsHolder(View itemView) {
            super(itemView);
            goodsPic = (ImageView) itemView.findViewById(R.id.iv_show_goods_pic);
            checkIcon = (ImageView) itemView.findViewById(R.id.iv_isSelected);
            divider = (ImageView) itemView.findViewById(R.id.iv_line);
            divider2 = (ImageView) itemView.findViewById(R.id.iv_line2);
            titleView = (TextView) itemView.findViewById(R.id.tv_show_title_info);
            priceView = (TextView) itemView.findViewById(R.id.tv_show_price_info);
            countView = (TextView) itemView.findViewById(R.id.tv_shopping_count);
            checkIcon.setVisibility(View.GONE);
            // The cast requires the picture's parent to be a LinearLayout. The object returned is
            // the picture's own params, so the 10dp left margin applies to the picture. The hidden
            // check icon is then given that same object.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodsPic.getLayoutParams();
            layoutParams.leftMargin = DensityUtil.dp2px(activity, 10f);
            checkIcon.setLayoutParams(layoutParams);
            divider.setVisibility(View.GONE);
            divider2.setVisibility(View.VISIBLE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The product id is read from the list at tap time, using the position stored
                    // by the latest bind.
                    int proId = goods.get(position).getProId();
                    Intent intent = new Intent(activity, GoodsDetailsActivity.class);
                    intent.putExtra(AppConstants.PRODUCT_ID, proId);
                    activity.startActivity(intent);
                }
            });
        }

        public void bind(int position) {
            this.position = position;
            BindOrderDetailBean.BindingProDetailsBean bean = goods.get(position);
            ImageLoader.getInstance().displayImage(bean.getProImage(), goodsPic, imageOptions);
            titleView.setText(bean.getProName());
            priceView.setText(bean.getProPrice());
            // Concatenating with "" turns the count into a String. Passing the raw int would call
            // the setText overload that treats it as a resource id.
            countView.setText("" + bean.getProCount());
        }
    }
}
