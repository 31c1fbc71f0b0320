/*
 * Like PendingPaymentOrderFragment, except getBigStatus returns 2 to BaseOrderFragment.
 */
package com.obtavel.tianlongyoupin.order.view;

public class WaitReceivedOrderFragment extends BaseOrderFragment {

    @Override
    protected Object getBigStatus() {
        return 2;
    }

}
