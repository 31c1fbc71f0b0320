/*
 * Top-level home payload pairing the paged goods result with the banner list; MainFragment builds
 * it from the server reply or from the copy cached in UserPrefs.
 */
package com.obtavel.tianlongyoupin.main.model;

import java.util.List;

/**
 * 商品主页，包含了商品列表数据以及顶部的banner数据
 */
public class MainData {

    private GoodsInfo GoodsInfo;
    private List<BannerData> BannerList;

    public GoodsInfo getGoodsInfo() {
        return GoodsInfo;
    }

    public void setGoodsInfo(GoodsInfo goodsInfo) {
        GoodsInfo = goodsInfo;
    }

    public List<BannerData> getBannerList() {
        return BannerList;
    }

    public void setBannerList(List<BannerData> bannerList) {
        BannerList = bannerList;
    }
}
