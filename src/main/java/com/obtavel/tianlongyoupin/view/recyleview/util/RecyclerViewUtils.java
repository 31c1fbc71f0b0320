/*
 * Static shortcuts that add a header view or set the footer on a list through its
 * LRecyclerViewAdapter, which must already be the list's adapter. Each call makes the wrapper run
 * a full notifyDataSetChanged.
 */
package com.obtavel.tianlongyoupin.view.recyleview.util;

import android.view.View;

import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerView;
import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerViewAdapter;

public class RecyclerViewUtils {

    public static void addHeaderView(LRecyclerView recyclerView, View view) {
        ((LRecyclerViewAdapter) recyclerView.getAdapter()).addHeaderView(view);
    }

    public static void setFooterView(LRecyclerView recyclerView, View view) {
        ((LRecyclerViewAdapter) recyclerView.getAdapter()).setFooterView(view);
    }
}
