package com.obtavel.tianlongyoupin.shopping.model;

import com.obtavel.tianlongyoupin.order.model.BindOrderDetailBean;

public class SubmitOrderBean {

    public static class GoodsListBean {

        /** The same goods row as a bind order's (ProId, ProImage, ProName, ProPrice, ProCount). */
        public static class BindingProDetailsBean extends BindOrderDetailBean.BindingProDetailsBean {
        }
    }
}
