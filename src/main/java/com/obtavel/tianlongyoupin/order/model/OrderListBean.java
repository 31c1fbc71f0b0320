/*
 * One page of an order list: TotalPages plus that page's rows, each a summary of one order. There
 * are no setters, so the fields are set only by reflection.
 */
package com.obtavel.tianlongyoupin.order.model;

import java.util.List;

public class OrderListBean {

    private int TotalPages;
    /**
     * Null when never set, so check before iterating.
     */
    private List<DataBean> Data;

    public int getTotalPages() {
        return TotalPages;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private String OrderCode;
        private String OrderStatusDesc;
        private String DateAdded;
        private String FinalMoney;
        private String PayStatusDesc;
        /**
         * Status, CSStatus and ProofStatus are ints here, unlike the strings in
         * OrderDetailBean.OrderInfoBean, and read 0 when never set.
         */
        private int Status;
        private int CSStatus;
        private int ProofStatus;

        public String getOrderCode() {
            return OrderCode;
        }

        public String getOrderStatusDesc() {
            return OrderStatusDesc;
        }

        public String getDateAdded() {
            return DateAdded;
        }

        public String getFinalMoney() {
            return FinalMoney;
        }

        public String getPayStatusDesc() {
            return PayStatusDesc;
        }

        public int getStatus() {
            return Status;
        }

        public int getCSStatus() {
            return CSStatus;
        }

        public int getProofStatus() {
            return ProofStatus;
        }
    }
}
