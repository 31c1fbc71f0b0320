/*
 * Plain holder for one home-page banner entry: a title, an advertising image, and the product id
 * and name the banner points to. MainFragment gets a list of these from MainData and hands it to
 * BannerPagerAdapter.
 */
package com.obtavel.tianlongyoupin.main.model;

public class BannerData {

    private String Title;
    private String ImgOfAdv;
    private String LinkOfProId;//商品id
    private String LinkProName;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getImgOfAdv() {
        return ImgOfAdv;
    }

    public void setImgOfAdv(String imgOfAdv) {
        ImgOfAdv = imgOfAdv;
    }

    public String getLinkOfProId() {
        return LinkOfProId;
    }

    public void setLinkOfProId(String linkOfProId) {
        LinkOfProId = linkOfProId;
    }

    public String getLinkProName() {
        return LinkProName;
    }

    public void setLinkProName(String linkProName) {
        LinkProName = linkProName;
    }
}
