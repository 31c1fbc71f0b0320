/*
 * Sets the load state on a list's footer, reached through its LRecyclerViewAdapter. The footer set
 * through setFooterView must be a LoadingFooter, and a footer must be set at all.
 */
package com.obtavel.tianlongyoupin.view.recyleview.util;

import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerView;
import com.obtavel.tianlongyoupin.view.recyleview.recyclerview.LRecyclerViewAdapter;
import com.obtavel.tianlongyoupin.view.recyleview.view.LoadingFooter;

public class LoadingFooterUtils {

    public static void setFooterViewState(LRecyclerView recyclerView, LoadingFooter.State state) {
        LRecyclerViewAdapter adapter = (LRecyclerViewAdapter) recyclerView.getAdapter();
        ((LoadingFooter) adapter.getFooterView()).setState(state);
    }
}
