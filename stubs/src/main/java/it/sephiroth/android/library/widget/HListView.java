// Stand-in for HListView of the horizontal list view library
// (it.sephiroth.android.library.horizontallistview:hlistview), which no registry serves here.
// A horizontally scrolling row of its adapter's item views, rebuilt whenever the adapter reports a
// change; an item's old view is handed back to the adapter for reuse when the view type matches.
package it.sephiroth.android.library.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class HListView extends HorizontalScrollView {

    private final LinearLayout row;
    /** The adapter view type of each child of row, by position. */
    private final List<Integer> childViewTypes = new ArrayList<>();
    private ListAdapter adapter;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            layoutItems();
        }

        @Override
        public void onInvalidated() {
            layoutItems();
        }
    };

    public HListView(Context context) {
        this(context, null);
    }

    public HListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataSetObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(dataSetObserver);
        }
        // A new adapter's views are not reused from the old one's.
        row.removeAllViews();
        childViewTypes.clear();
        layoutItems();
    }

    private void layoutItems() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int position = 0; position < count; position++) {
            int viewType = adapter.getItemViewType(position);
            View oldView = null;
            if (position < row.getChildCount() && childViewTypes.get(position) == viewType) {
                oldView = row.getChildAt(position);
            }
            View itemView = adapter.getView(position, oldView, row);
            if (itemView != oldView) {
                if (position < row.getChildCount()) {
                    row.removeViewAt(position);
                    childViewTypes.remove(position);
                }
                row.addView(itemView, position);
                childViewTypes.add(position, viewType);
            }
        }
        while (row.getChildCount() > count) {
            row.removeViewAt(count);
            childViewTypes.remove(count);
        }
    }
}
