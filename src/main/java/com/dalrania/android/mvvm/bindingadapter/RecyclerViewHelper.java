/*
 * Builds layout managers and a divider decoration for RecyclerView lists. The decoration reads the
 * theme's list divider once, reserves its intrinsic height as a gap in each row's offsets, and
 * draws it in those gaps across the list's width inside its padding.
 */
package com.dalrania.android.mvvm.bindingadapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Layout managers and dividers for the lists built by data binding and the screens.
 */
public final class RecyclerViewHelper {

    public static RecyclerView.LayoutManager linearLayoutManager(Context context, int orientation) {
        // false keeps items in start-to-end order rather than reversed.
        return new LinearLayoutManager(context, orientation, false);
    }

    /**
     * The theme's list divider between the rows of a vertical list; above the first row and below
     * the last one only when asked.
     */
    public static RecyclerView.ItemDecoration listItemDividerDecoration(Context context, final boolean showFirst, final boolean showLast) {
        TypedArray array = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        // Read before the array is recycled. A theme with no list divider gives null, and the
        // decoration then adds no space and draws nothing.
        final Drawable divider = array.getDrawable(0);
        array.recycle();
        return new RecyclerView.ItemDecoration() {
            private boolean hasDividerBelow(View view, RecyclerView parent) {
                int position = parent.getChildAdapterPosition(view);
                // The last row gets no divider below unless showLast; e.g. with 5 items, positions
                // 0 to 3 get one and position 4 does not.
                return showLast || position < parent.getAdapter().getItemCount() - 1;
            }

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (divider == null) return;
                int height = divider.getIntrinsicHeight();
                // The top gap is only for position 0 with showFirst; these offsets match the bands
                // onDraw paints, so the divider fills the reserved space.
                outRect.set(0, showFirst && parent.getChildAdapterPosition(view) == 0 ? height : 0, 0,
                        hasDividerBelow(view, parent) ? height : 0);
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                if (divider == null) return;
                int height = divider.getIntrinsicHeight();
                // Only attached children are visited, so dividers are drawn for the rows on
                // screen.
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (showFirst && parent.getChildAdapterPosition(child) == 0) {
                        // Drawn in the band of height pixels just above the first row, which
                        // getItemOffsets kept free.
                        divider.setBounds(parent.getPaddingLeft(), child.getTop() - height, parent.getWidth() - parent.getPaddingRight(), child.getTop());
                        divider.draw(canvas);
                    }
                    if (hasDividerBelow(child, parent)) {
                        divider.setBounds(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height);
                        divider.draw(canvas);
                    }
                }
            }
        };
    }
}
