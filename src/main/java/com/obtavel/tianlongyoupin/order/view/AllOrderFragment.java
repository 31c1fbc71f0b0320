/*
 * Order-list tab that sends an empty string as the bigStatus request field.
 */
package com.obtavel.tianlongyoupin.order.view;

public class AllOrderFragment extends BaseOrderFragment {
    @Override
    protected Object getBigStatus() {
        return "";
    }
}
