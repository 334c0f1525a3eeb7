/*
 * Item decoration for horizontal lists. The first item gets the full margin on its left edge and
 * the last item gets it on its right edge, while every inner side gets half, so two neighbours
 * together leave about one margin between them.
 */
package com.fennenex.core.events;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewMargin extends RecyclerView.ItemDecoration {

    private int margin;

    public RecyclerViewMargin(int margin) {
        this.margin = margin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                               RecyclerView.State state) {
        final int itemPosition = parent.getChildLayoutPosition(view);
        // Rounded, not truncated: a margin of 15 gives 7.5, which rounds to 8, so the gap between
        // two items is 16.
        int marginItem = Math.round(margin / 2.0f);

        int lastItemPosition;
        // With no layout manager it falls back to the attached child count, and the decrement
        // below turns the count into the last index.
        if (parent.getLayoutManager() == null) {
            lastItemPosition = parent.getChildCount();
        } else {
            lastItemPosition = parent.getLayoutManager().getItemCount();
        }
        lastItemPosition--;

        // A single-item list matches this branch first, so its right side gets only the half
        // margin.
        if (itemPosition == 0) {  //first item
            outRect.left = margin;
            outRect.right = marginItem;
        } else if (itemPosition == lastItemPosition) { //last item
            outRect.left = marginItem;
            outRect.right = margin;
        } else {
            outRect.left = marginItem;
            outRect.right = marginItem;
        }
    }
}
