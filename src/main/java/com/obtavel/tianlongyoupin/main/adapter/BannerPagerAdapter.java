/*
 * Supplies the home banner pages: one ImageView per banner that loads its picture and opens the
 * linked product's details when tapped. With more than one banner the reported count is huge and
 * positions wrap onto the list, so the pager can keep scrolling in one direction.
 */
package com.obtavel.tianlongyoupin.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obtavel.tianlongyoupin.R;
import com.obtavel.tianlongyoupin.common.AppConstants;
import com.obtavel.tianlongyoupin.main.model.BannerData;
import com.obtavel.tianlongyoupin.shopping.GoodsDetailsActivity;

import java.util.List;

/**
 * 首页广告栏，多于一张时循环
 */
public class BannerPagerAdapter extends PagerAdapter {
    private List<BannerData> bannerList;
    private DisplayImageOptions options;
    private Context context;

    public BannerPagerAdapter(LayoutInflater inflater, List<BannerData> bannerList, DisplayImageOptions options, Context context) {
        this.bannerList = bannerList;
        this.options = options;
        this.context = context;
    }

    /**
     * Does not notify the pager; the caller has to call notifyDataSetChanged afterwards.
     */
    public void setData(List<BannerData> bannerList) {
        this.bannerList = bannerList;
    }

    @Override
    public int getCount() {
        // With no banner or one banner the real count is returned, so a lone banner cannot be
        // swiped; two or more report Integer.MAX_VALUE.
        return bannerList.size() > 1 ? Integer.MAX_VALUE : bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The position wraps by remainder: with 3 banners, position 7 shows index 1.
        final BannerData bannerData = bannerList.get(position % bannerList.size());
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder sits behind the image, so it stays visible while the picture loads.
        imageView.setBackgroundResource(R.drawable.placeholder_banner);
        imageView.setContentDescription(bannerData.getTitle());
        ImageLoader.getInstance().displayImage(bannerData.getImgOfAdv(), imageView, options);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, GoodsDetailsActivity.class);
                // The banner's link must be a decimal integer string, as Integer.parseInt throws
                // otherwise.
                intent.putExtra(AppConstants.PRODUCT_ID, Integer.parseInt(bannerData.getLinkOfProId()));
                context.startActivity(intent);
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
