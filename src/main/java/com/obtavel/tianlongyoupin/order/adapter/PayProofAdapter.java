/*
 * Feeds an AbsListView one ImageView for each URL in a fixed array, loading each picture through
 * the shared image loader.
 */
package com.obtavel.tianlongyoupin.order.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.tianlongyoupin.util.DensityUtil;

/**
 * 线下支付凭证图片
 */
public class PayProofAdapter extends BaseAdapter {

    private String[] urls;
    private Context context;

    public PayProofAdapter(String[] urls, Context context) {
        this.urls = urls;
        this.context = context;
    }

    @Override
    public int getCount() {
        return urls.length;
    }

    @Override
    public Object getItem(int position) {
        return urls[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views are reused; a new view is built only when there is nothing to recycle.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Each image fills the cell's full width and is 80 dp tall, so every image gets the
            // same height whatever its size.
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(context, 80f)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Light grey fills the cell while the image loads or if it never arrives.
            imageView.setBackgroundColor(Color.parseColor("#ebebeb"));
        }
        // Called on every getView, so a recycled view is pointed at the URL of its new position.
        ImageLoader.getInstance().displayImage(urls[position], imageView);
        return imageView;
    }
}
