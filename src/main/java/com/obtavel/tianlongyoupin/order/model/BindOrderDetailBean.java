/*
 * A read-only holder for the goods rows of a bind order, each row being an id, image, name, price
 * and count. It has no setters or constructor, so its private fields can only be filled by
 * reflection.
 */
package com.obtavel.tianlongyoupin.order.model;

import java.util.List;

public class BindOrderDetailBean {

    private List<BindingProDetailsBean> BindingProDetails;

    public List<BindingProDetailsBean> getBindingProDetails() {
        return BindingProDetails;
    }

    /**
     * Also the base of OrderDetailBean.DetailsBean and of SubmitOrderBean's goods row, so a field
     * change here changes all three.
     */
    public static class BindingProDetailsBean {
        private int ProId;
        private String ProImage;
        private String ProName;
        private String ProPrice;
        private int ProCount;

        public int getProId() {
            return ProId;
        }

        public String getProImage() {
            return ProImage;
        }

        public String getProName() {
            return ProName;
        }

        public String getProPrice() {
            return ProPrice;
        }

        public int getProCount() {
            return ProCount;
        }
    }
}
