/*
 * Inflates a subclass-chosen layout resource into this RelativeLayout header during construction.
 */
package com.obtavel.tianlongyoupin.view.recyleview.view.header;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public abstract class BaseSHHeader extends RelativeLayout{
	public BaseSHHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflateLayout(context);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public BaseSHHeader(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		inflateLayout(context);
	}
	/**
	 * Runs inside the constructor before subclass fields are set, so it must not read instance
	 * state.
	 */
	protected abstract int getLayoutId();

	private void inflateLayout(Context context) {
        // With this as root, the inflated views become the header's children.
        inflate(context, getLayoutId(), this);
    }
}
