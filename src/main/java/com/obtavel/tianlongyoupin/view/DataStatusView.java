/*
 * A centred TextView whose text follows setStatus, which also records the status for
 * getCurrentStatus. GoodsDetailsActivity uses that record to allow a retry only after an error.
 */
package com.obtavel.tianlongyoupin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.obtavel.tianlongyoupin.R;

/** Shows one word for the load state of a screen. */
public class DataStatusView extends TextView {

    public enum Status {LOADING, ERROR, NO_DATA, NO_ADDRESS}

    private Status currentStatus;

    /**
     * Starts in LOADING, so getCurrentStatus is not null once inflated from XML.
     */
    public DataStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setStatus(Status.LOADING);
    }

    /**
     * Each of the four statuses maps to one string resource.
     */
    public void setStatus(Status status) {
        currentStatus = status;
        switch (status) {
            case LOADING:
                setText(R.string.status_loading);
                break;
            case ERROR:
                setText(R.string.status_error);
                break;
            case NO_DATA:
                setText(R.string.status_no_data);
                break;
            case NO_ADDRESS:
                setText(R.string.status_no_address);
                break;
        }
    }

    public Status getCurrentStatus() {
        return currentStatus;
    }
}
