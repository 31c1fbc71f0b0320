/*
 * Binds goods to rows that show image, name and price, and forwards row taps and action-button
 * taps to one listener supplied by the screen. Callers must set the listener before any tap and
 * the row height before binding. setData leaves redrawing to the caller, who has to call
 * notifyDataSetChanged.
 */
package com.obtavel.tianlongyoupin.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.main.model.GoodsData;
import com.obtavel.tianlongyoupin.util.DensityUtil;
import com.obtavel.tianlongyoupin.util.StringUtil;

import java.util.List;

/**
 * 商品列表：图片、名称、价格和加入购物车按钮
 */
public class GoodsListAdapter extends RecyclerView.Adapter<GoodsListAdapter.GoodsHolder> {
    private List<GoodsData> goodsList;
    private Context context;
    /**
     * Height in pixels applied to every row; it is 0 until setItemHeight is called.
     */
    private int itemHeight;
    private OnGoodsClickListener listener;
    private DisplayImageOptions options;

    /**
     * This adapter calls only onItemClickById and onActionClick; it never invokes the two
     * position-only methods.
     */
    public interface OnGoodsClickListener {
        void onItemClickById(int position, String proId);

        void onActionClick(int position, GoodsData goodsData);

        void onItemClick(int position);

        void onItemActionClick(int position);
    }

    public GoodsListAdapter(List<GoodsData> goodsList, Context context) {
        this.goodsList = goodsList;
        this.context = context;
        // Every load state uses the same placeholder, and images are cached in memory and on disk
        // so rows scrolled back into view reuse them.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.placeholder_bg)
                .showImageForEmptyUri(R.drawable.placeholder_bg)
                .showImageOnFail(R.drawable.placeholder_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setData(List<GoodsData> goodsList) {
        this.goodsList = goodsList;
    }

    public void setItemHeight(int dp) {
        // Converts the dp value once through DensityUtil, then rebinds all rows so the visible
        // ones take the new height.
        itemHeight = DensityUtil.dp2px(context, dp);
        notifyDataSetChanged();
    }

    public void setOnGoodsClickListener(OnGoodsClickListener listener) {
        this.listener = listener;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(LayoutInflater.from(context).inflate(R.layout.item_goods_list, parent, false));
    }

    @Override
    public void onBindViewHolder(GoodsHolder holder, final int position) {
        final GoodsData goodsData = goodsList.get(position);
        // Set on every bind because recycled views keep whatever height they had before.
        holder.itemView.getLayoutParams().height = itemHeight;
        ImageLoader.getInstance().displayImage(goodsData.getImage(), holder.imageView, options);
        holder.nameView.setText(goodsData.getName());
        // The activity price is used when StringUtil finds it non-empty, for example price "99"
        // with activity price "79" shows "¥79"; otherwise the regular price is shown.
        holder.priceView.setText("¥" + (StringUtil.isEmpty(goodsData.getActivityPrice())
                ? goodsData.getPrice() : goodsData.getActivityPrice()));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is used without a null check, so it must be set before any row is
                // tapped; the position is the one captured at bind time.
                listener.onItemClickById(position, goodsData.getProId());
            }
        });
        holder.actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onActionClick(position, goodsData);
            }
        });
    }

    @Override
    public int getItemCount() {
        return goodsList.size();
    }

    static class GoodsHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView nameView, priceView, actionView;

        GoodsHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_goods_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_goods_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_goods_price);
            actionView = (TextView) itemView.findViewById(R.id.bt_goods_action);
        }
    }
}
