/*
 * Wraps a list adapter so positions run: refresh header at 0, then added header views, then the
 * inner adapter's rows, then an optional footer. Positions are mapped by subtracting
 * getInnerStart. The extra rows' view types sit at the bottom of the int range, apart from the
 * inner adapter's types unless those are that low. Changes in the inner adapter reach the list
 * through a data observer that shifts positions the same way. Each extra row is a single view
 * instance held here and handed out as the itemView of a bare ViewHolder.
 */
package com.obtavel.tianlongyoupin.view.recyleview.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obtavel.tianlongyoupin.view.recyleview.view.header.ArrowRefreshHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 包装列表适配器：刷新头部、头部View、原列表、底部View 依次排列
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_REFRESH_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
    /**
     * Header view i gets type TYPE_HEADER_BASE + i, so header types count upward from
     * Integer.MIN_VALUE + 2.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE + 2;

    private RecyclerView.Adapter innerAdapter;
    private ArrowRefreshHeader refreshHeader;
    private List<View> headerViews = new ArrayList<>();
    private View footerView;

    public LRecyclerViewAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        refreshHeader = new ArrowRefreshHeader(context);
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                // With two header views, an inner change at 0 is reported at wrapped position 3.
                notifyItemRangeChanged(positionStart + getInnerStart(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getInnerStart(), itemCount);
            }
        });
    }

    public ArrowRefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void setFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerView;
    }

    private int getInnerStart() {
        // The 1 is the refresh header; with two header views, inner rows start at position 3.
        return 1 + headerViews.size();
    }

    @Override
    public int getItemCount() {
        // Example: 2 header views, 5 inner rows and a footer give 3 + 5 + 1 = 9.
        return getInnerStart() + innerAdapter.getItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        int innerPosition = position - getInnerStart();
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        } else if (innerPosition < 0) {
            // Position 1 gets TYPE_HEADER_BASE and position 2 gets TYPE_HEADER_BASE + 1, so
            // onCreateViewHolder can index headerViews by viewType - TYPE_HEADER_BASE.
            return TYPE_HEADER_BASE + position - 1;
        } else if (innerPosition < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(innerPosition);
        }
        // Only the footer is left past the inner rows.
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = refreshHeader;
        } else if (viewType == TYPE_FOOTER) {
            view = footerView;
        } else if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headerViews.size()) {
            view = headerViews.get(viewType - TYPE_HEADER_BASE);
        } else {
            return innerAdapter.onCreateViewHolder(parent, viewType);
        }
        // Extra views without layout params get full width and content height; the refresh header
        // and LoadingFooter set their own, which are kept.
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // An empty anonymous subclass, since RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int innerPosition = position - getInnerStart();
        // Extra rows need no binding, so only inner positions are passed on, shifted back to the
        // inner adapter's numbering.
        if (innerPosition >= 0 && innerPosition < innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, innerPosition);
        }
    }
}
