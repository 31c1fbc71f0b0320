/*
 * getItemOffsets reserves a 1 px gap under every row but the adapter's last. onDraw fills that gap
 * with #ebebeb under each attached child except the last one attached, spanning the list's width
 * inside its left and right padding.
 */
package com.obtavel.tianlongyoupin.view.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表行之间1px的分割线
 */
public class ListDividerDecoration extends RecyclerView.ItemDecoration {

    private Paint paint;

    public ListDividerDecoration(Context context) {
        paint = new Paint();
        paint.setColor(Color.parseColor("#ebebeb"));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.set(0, 0, 0, 1);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            // Drawn from child.getBottom() to one pixel lower, exactly inside the reserved gap.
            c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, paint);
        }
    }
}
