/*
 * A read-only model of one order's details: the order header, its goods rows, shipping records,
 * payments and status history, each a nested class. None of the classes has setters, so their
 * private fields are set only by reflection. Each list getter returns null if its field was never
 * set, so a caller must check before iterating.
 */
package com.obtavel.tianlongyoupin.order.model;

import java.util.List;

public class OrderDetailBean {

    private OrderInfoBean OrderInfo;
    private List<DetailsBean> Details;
    private List<ExpressInfoBean> ExpressInfo;
    /**
     * A list, so one order can carry several payment records, each with its own Proof string.
     */
    private List<PayInfoBean> PayInfo;
    /**
     * Kept in the order it was filled; nothing here sorts it.
     */
    private List<StateFlowBean> StateFlow;

    public OrderInfoBean getOrderInfo() {
        return OrderInfo;
    }

    public List<DetailsBean> getDetails() {
        return Details;
    }

    public List<ExpressInfoBean> getExpressInfo() {
        return ExpressInfo;
    }

    public List<PayInfoBean> getPayInfo() {
        return PayInfo;
    }

    public List<StateFlowBean> getStateFlow() {
        return StateFlow;
    }

    /**
     * Money values such as FinalMoney and Discount, and the codes Status, ProofStatus and
     * CSStatus, are all strings here. OrderListBean.DataBean holds the same three codes as ints.
     */
    public static class OrderInfoBean {
        private String OrderCode;
        private String OrderStatusDesc;
        private String DateAdded;
        private String FinalMoney;
        private String Discount;
        private String Message;
        private String Receiver;
        private String Phone;
        private String Address;
        private String ReceiptType;
        private String Status;
        private String ProofStatus;
        private String CSStatus;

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

        public String getDiscount() {
            return Discount;
        }

        public String getMessage() {
            return Message;
        }

        public String getReceiver() {
            return Receiver;
        }

        public String getPhone() {
            return Phone;
        }

        public String getAddress() {
            return Address;
        }

        public String getReceiptType() {
            return ReceiptType;
        }

        public String getStatus() {
            return Status;
        }

        public String getProofStatus() {
            return ProofStatus;
        }

        public String getCSStatus() {
            return CSStatus;
        }
    }

    /** A goods row of the order, the same fields as a bind order's goods. */
    public static class DetailsBean extends BindOrderDetailBean.BindingProDetailsBean {
    }

    /**
     * One shipping record; an order may carry several, hence the ExpressInfo list.
     */
    public static class ExpressInfoBean {
        private String ExpressDate;
        private String ExpressNum;
        private String ExpressName;

        public String getExpressDate() {
            return ExpressDate;
        }

        public String getExpressNum() {
            return ExpressNum;
        }

        public String getExpressName() {
            return ExpressName;
        }
    }

    /**
     * One payment record. Amount and PayType are kept as strings, like the money fields of
     * OrderInfoBean.
     */
    public static class PayInfoBean {
        private String PayTime;
        private String PayType;
        private String PayTypeDesc;
        private String Amount;
        private String Proof;

        public String getPayTime() {
            return PayTime;
        }

        public String getPayType() {
            return PayType;
        }

        public String getPayTypeDesc() {
            return PayTypeDesc;
        }

        public String getAmount() {
            return Amount;
        }

        public String getProof() {
            return Proof;
        }
    }

    /**
     * One history entry: a Content text with its DateAdded string.
     */
    public static class StateFlowBean {
        private String Content;
        private String DateAdded;

        public String getContent() {
            return Content;
        }

        public String getDateAdded() {
            return DateAdded;
        }
    }
}
