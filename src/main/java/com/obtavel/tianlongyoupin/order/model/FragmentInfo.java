/*
 * Pairs a page title with the Fragment shown under it; both are fixed at construction, as no
 * setters exist.
 */
package com.obtavel.tianlongyoupin.order.model;

import android.support.v4.app.Fragment;

public class FragmentInfo {

    private String title;
    private Fragment fragment;

    public FragmentInfo(String title, Fragment fragment) {
        this.title = title;
        this.fragment = fragment;
    }

    public String getTitle() {
        return title;
    }

    public Fragment getFragment() {
        return fragment;
    }
}
