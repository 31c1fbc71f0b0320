/*
 * Returns 1 from getBigStatus for BaseOrderFragment; nothing else is overridden.
 */
package com.obtavel.tianlongyoupin.order.view;

public class PendingPaymentOrderFragment extends BaseOrderFragment {

    @Override
    protected Object getBigStatus() {
        return 1;
    }

}
