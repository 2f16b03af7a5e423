/*
 * Reserves room for, and draws, a divider drawable between the children of a RecyclerView laid out
 * by a LinearLayoutManager, with optional extra dividers before the first and after the last
 * visible child. getItemOffsets opens a gap the size of the divider's intrinsic height (vertical
 * lists) or width (horizontal lists) ahead of each item except the one at position 0. onDrawOver
 * then paints the drawable into those gaps after the children are drawn. Both read the orientation
 * through getOrientation, which rejects any other layout manager.
 */
package com.dalrania.android.widgets;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A {@link RecyclerView.ItemDecoration} that draws horizontal / vertical
 * {@link Drawable Dividers} between RecyclerView Items
 */
public final class DividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * When true, the drawing loop starts at visible child 0 instead of 1.
     */
    private boolean drawFirst = false;
    /**
     * When true, one more divider is drawn just past the last visible child's outer bottom or
     * right edge.
     */
    private boolean drawLast = false;
    private Drawable divider;
    private int inset = 0;

    private DividerItemDecoration(Drawable divider) {
        this.divider = divider;
    }

    public DividerItemDecoration(Drawable divider, boolean drawFirst, boolean drawLast) {
        this(divider);
        this.drawFirst = drawFirst;
        this.drawLast = drawLast;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);

        // A null drawable leaves the offsets as the superclass set them, so no gap is reserved.
        if (divider == null) {
            return;
        }

        // Don't add the divider before the first item
        if (parent.getChildPosition(view) <= 0) {
            return;
        }

        // Example: a vertical list with a 2px-high divider gives every item from position 1 onward
        // a 2px top offset.
        if (getOrientation(parent) == RecyclerView.VERTICAL) {
            outRect.top = divider.getIntrinsicHeight();
        } else {
            outRect.left = divider.getIntrinsicWidth();
        }
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        if (divider == null) {
            super.onDrawOver(canvas, parent, state);
        } else {
            int size;
            int orientation = getOrientation(parent);
            // getChildCount and getChildAt cover only the attached children, so dividers are drawn
            // for visible items, indexed from 0 on screen rather than by adapter position.
            int childCount = parent.getChildCount();
            int left = 0, right = 0, top = 0, bottom = 0;

            // The cross-axis extent is fixed once here: vertical dividers span the padded width
            // and horizontal ones the padded height, so only the main-axis edges change per child.
            if (orientation == RecyclerView.VERTICAL) {
                size = divider.getIntrinsicHeight();
                left = parent.getPaddingLeft() + inset;
                right = parent.getWidth() - parent.getPaddingRight();
            } else { // RecyclerView.HORIZONTAL
                size = divider.getIntrinsicWidth();
                top = parent.getPaddingTop();
                bottom = parent.getHeight() - parent.getPaddingBottom();
            }

            for (int i = drawFirst ? 0 : 1; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (orientation == RecyclerView.VERTICAL) {
                    // The divider fills the gap reserved above the child's outer top edge, margin
                    // included, and spans the divider's intrinsic size.
                    top = child.getTop() - params.topMargin - size;
                    bottom = top + size;
                } else { // RecyclerView.HORIZONTAL
                    // Mirrors the vertical case on the x axis, ending the divider at the child's
                    // outer left edge. Example: child left 100, leftMargin 8, divider width 2 and
                    // no inset give bounds from 90 to 92.
                    left = child.getLeft() - params.leftMargin - size + inset;
                    right = left + size;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }

            // The childCount guard keeps getChildAt(childCount - 1) from asking for index -1 when
            // nothing is attached.
            if (drawLast && childCount > 0) {
                View child = parent.getChildAt(childCount - 1);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                if (orientation == RecyclerView.VERTICAL) {
                    top = child.getBottom() + params.bottomMargin;
                    bottom = top + size;
                } else { // RecyclerView.HORIZONTAL
                    left = child.getRight() + params.rightMargin;
                    right = left + size;
                }
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
        }
    }

    /**
     * Throws IllegalStateException when the layout manager is missing or not linear, so both
     * callbacks fail fast, once a divider is set, instead of guessing an orientation.
     */
    private static int getOrientation(RecyclerView parent) {
        if (!(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalStateException(
                    "DividerItemDecoration can only be used with a LinearLayoutManager.");
        }
        return ((LinearLayoutManager) parent.getLayoutManager()).getOrientation();
    }
}
