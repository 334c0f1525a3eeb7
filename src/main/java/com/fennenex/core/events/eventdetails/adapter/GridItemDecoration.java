/*
 * Spaces the items of a GridLayoutManager grid. Full-width items get the whole margin on both
 * sides, while others get the full margin on the outer side and half on the inner side. The top
 * and bottom get the full margin only at the grid's edges and half elsewhere. Two counters persist
 * across getItemOffsets calls: the full-width items seen and the spans used in the current row.
 * Results therefore depend on the order in which offsets are requested, and clear resets both
 * counters to zero.
 */
package com.fennenex.core.events.eventdetails.adapter;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private int margin;
    private int halfMargin;
    private int fullWidthCount;
    private int spanRowHeightAcc;
    private GridLayoutManager gridLayoutManager;

    public GridItemDecoration(int margin, GridLayoutManager gridLayoutManager) {
        this.margin = margin;
        // Rounded, so a margin of 5 gives 3, and two adjacent halves can add up to one more than
        // the margin.
        this.halfMargin = Math.round((float)margin / 2f);
        this.gridLayoutManager = gridLayoutManager;
    }

    public void clear(){
        this.fullWidthCount = 0;
        this.spanRowHeightAcc = 0;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parentRecyclerView, @NonNull RecyclerView.State state) {
        int currentPosition = parentRecyclerView.getChildLayoutPosition(view);
        int currentViewType = gridLayoutManager.getSpanSizeLookup().getSpanSize(currentPosition);
        int totalSpanCount = gridLayoutManager.getSpanCount();
        int childCount = parentRecyclerView.getChildCount();

        if(currentViewType == totalSpanCount){
            outRect.left = margin;
            outRect.right = margin;
            this.fullWidthCount++;
        }else{
            // Side choice depends on the child count, taken modulo 2, or modulo 3 once an odd
            // number of full-width items has been counted. For example, with no full-width items
            // and 3 children, 3 % 2 = 1, so the full margin goes on the left.
            if(childCount % (2 + fullWidthCount % 2) == 1){
                outRect.left = margin;
                outRect.right = halfMargin;
            } else {
                outRect.left = halfMargin;
                outRect.right = margin;
            }
        }

        // Without an adapter only the side offsets are set, and the row counter is not advanced.
        if(parentRecyclerView.getAdapter() == null){
            return;
        }

        int itemCount = parentRecyclerView.getAdapter().getItemCount();
        boolean firstChild = currentPosition == 0;

        // Full top margin for position 0, or for an early item whose preceding item still fits in
        // the running row. Position 0 short-circuits, so span size is never looked up for -1.
        if(firstChild || (currentPosition < totalSpanCount &&
                (this.spanRowHeightAcc + gridLayoutManager.getSpanSizeLookup().getSpanSize(currentPosition - 1) <= totalSpanCount))){
            outRect.top = margin;
        } else {
            outRect.top = halfMargin;
        }

        // Full bottom margin for the last item, or for an item near the end whose next item still
        // fits in the row. The last-item check short-circuits, so position itemCount is never
        // looked up.
        if((currentPosition == (itemCount - 1)) || ((itemCount - currentPosition) <= totalSpanCount &&
                (this.spanRowHeightAcc + gridLayoutManager.getSpanSizeLookup().getSpanSize(currentPosition + 1) <totalSpanCount))){
            outRect.bottom = margin;
        } else {
            outRect.bottom = halfMargin;
        }

        // Starts a new row when this item overflows the current one: with span count 2, an
        // accumulator of 1 and an item span of 2, 3 > 2, so the accumulator restarts at 2.
        if(this.spanRowHeightAcc + currentViewType > totalSpanCount){
            this.spanRowHeightAcc = currentViewType;
        }else{
            this.spanRowHeightAcc += currentViewType;
        }
    }
}
