/*
 * Order-list tab that sends 3 as the bigStatus request field.
 */
package com.obtavel.tianlongyoupin.order.view;

public class FinishedOrderFragment extends BaseOrderFragment {

    @Override
    protected Object getBigStatus() {
        return 3;
    }
}
