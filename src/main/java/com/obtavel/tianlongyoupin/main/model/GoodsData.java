/*
 * Holds one product row of the home goods list, with every value kept as plain text. The values
 * cover identity, image and name, an optional promotion (its id, name, rule, type with
 * description, start, end and price), regular and customer prices, labels, a recommend flag, a
 * minimum purchase count and a details text. MainFragment collects these in its goods list and
 * hands them to GoodsListAdapter. It reads ProId to open the details screen and passes the whole
 * object to GoodsActionHandler when an item's action is tapped. Numbers arrive as strings, so any
 * caller that counts or compares must parse them first.
 */
package com.obtavel.tianlongyoupin.main.model;

/**
 * 商品数据
 * 用于商品列表
 */
public class GoodsData {
    /**
     * Product id as text; MainFragment turns it into an int with Integer.parseInt before putting
     * it in the details intent, so a non-numeric value throws NumberFormatException there.
     */
    private String ProId;
    private String Image;
    private String Name;
    /**
     * The Activity values travel with the rest of the object into GoodsActionHandler; nothing here
     * checks that they are consistent with each other.
     */
    private String ActivityId;
    private String ActivtyName;
    private String ActivityRule;
    private String ActivityType;//活动的类型
    private String ActivityTypeDesc;//活动类型描述
    private String ActivityStart;//活动开始时间
    private String ActivityEnd;//活动结束时间
    private String ActivityPrice;//活动价格（如有活动）
    /**
     * Prices are strings, so arithmetic or comparison needs a parse first.
     */
    private String Price;
    private String CusPrice;//客户价格
    private String Labels;//标签
    private String IsRecommend;//是否推荐
    private String LeastBuyNum;//最少购买数
    private String DetailsInfo;

    public String getActivityTypeDesc() {
        return ActivityTypeDesc;
    }

    public void setActivityTypeDesc(String activityTypeDesc) {
        ActivityTypeDesc = activityTypeDesc;
    }

    public String getActivityEnd() {
        return ActivityEnd;
    }

    public void setActivityEnd(String activityEnd) {
        ActivityEnd = activityEnd;
    }

    public String getActivityId() {
        return ActivityId;
    }

    public void setActivityId(String activityId) {
        ActivityId = activityId;
    }

    public String getActivityPrice() {
        return ActivityPrice;
    }

    public void setActivityPrice(String activityPrice) {
        ActivityPrice = activityPrice;
    }

    public String getActivityRule() {
        return ActivityRule;
    }

    public void setActivityRule(String activityRule) {
        ActivityRule = activityRule;
    }

    public String getActivityStart() {
        return ActivityStart;
    }

    public void setActivityStart(String activityStart) {
        ActivityStart = activityStart;
    }

    public String getActivityType() {
        return ActivityType;
    }

    public void setActivityType(String activityType) {
        ActivityType = activityType;
    }

    public String getActivtyName() {
        return ActivtyName;
    }

    public void setActivtyName(String activtyName) {
        ActivtyName = activtyName;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getCusPrice() {
        return CusPrice;
    }

    public void setCusPrice(String cusPrice) {
        CusPrice = cusPrice;
    }

    public String getProId() {
        return ProId;
    }

    public void setProId(String proId) {
        ProId = proId;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getIsRecommend() {
        return IsRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        IsRecommend = isRecommend;
    }

    public String getLabels() {
        return Labels;
    }

    public void setLabels(String labels) {
        Labels = labels;
    }

    public String getLeastBuyNum() {
        return LeastBuyNum;
    }

    public void setLeastBuyNum(String leastBuyNum) {
        LeastBuyNum = leastBuyNum;
    }

    public String getDetailsInfo() {
        return DetailsInfo;
    }

    public void setDetailsInfo(String detailsInfo) {
        DetailsInfo = detailsInfo;
    }
}
