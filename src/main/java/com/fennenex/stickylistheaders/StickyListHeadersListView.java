/*
 * Wraps a ListView in a FrameLayout and pins a section header over it. setAdapter hands the list a
 * SectionAdapter, which puts a header row before each run of equal header ids in the caller's
 * adapter. The scroll listener passes the first visible list position to updateStickyHeader. That
 * method maps the position back to an item and swaps the pinned header view only when the item's
 * header id changes. The fields adapter, stickyHeader and stickyHeaderId are shared by both paths,
 * and setAdapter resets all three.
 */
package com.fennenex.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView with section headers: the adapter's header view is put before the first row of each
 * header id, and the header of the section at the top stays pinned over the list while it scrolls.
 */
public class StickyListHeadersListView extends FrameLayout {

	private final ListView list;
	private StickyListHeadersAdapter adapter;
	private View stickyHeader;
	/**
	 * Long.MIN_VALUE means no header is pinned yet, so the first onScroll after setAdapter always
	 * builds one.
	 */
	private long stickyHeaderId = Long.MIN_VALUE;

	public StickyListHeadersListView(Context context) {
		this(context, null);
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		list = new ListView(context);
		// The list is added first, so header views added later are drawn above it.
		addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the position matters, handled in onScroll.
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				updateStickyHeader(firstVisibleItem);
			}
		});
	}

	public void setDividerHeight(int height) {
		list.setDividerHeight(height);
	}

	public void setAdapter(StickyListHeadersAdapter adapter) {
		this.adapter = adapter;
		stickyHeaderId = Long.MIN_VALUE;
		if (stickyHeader != null) {
			removeView(stickyHeader);
			stickyHeader = null;
		}
		// The old wrapper stops observing its adapter; otherwise that adapter's changes would keep
		// rebuilding a wrapper the list no longer shows.
		if (list.getAdapter() instanceof SectionAdapter)
			((SectionAdapter) list.getAdapter()).release();
		list.setAdapter(adapter == null ? null : new SectionAdapter(adapter));
	}

	private void updateStickyHeader(int firstVisible) {
		if (adapter == null || !(list.getAdapter() instanceof SectionAdapter)) return;
		SectionAdapter sections = (SectionAdapter) list.getAdapter();
		if (sections.getCount() == 0) return;
		// The position is clamped to 0..count-1. A header row maps to the item it precedes: with
		// positions [-1,0,1,-3,2], list position 3 gives item 2.
		int item = sections.getItemPosition(Math.max(0, Math.min(firstVisible, sections.getCount() - 1)));
		long headerId = adapter.getHeaderId(item);
		if (headerId == stickyHeaderId && stickyHeader != null) return;
		stickyHeaderId = headerId;
		// The pinned view is passed as convertView so the adapter can reuse it; if the same view
		// comes back, it is neither removed nor added again.
		View header = adapter.getHeaderView(item, stickyHeader, this);
		if (header != stickyHeader) {
			if (stickyHeader != null) removeView(stickyHeader);
			stickyHeader = header;
			if (header != null)
				addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * The adapter's rows with a header row before each change of header id.
	 */
	private static class SectionAdapter extends BaseAdapter {
		private final StickyListHeadersAdapter delegate;
		/**
		 * For each list position: the item position, or -(item position + 1) for the header
		 * placed before that item.
		 */
		private final List<Integer> positions = new ArrayList<>();
		private final DataSetObserver observer;

		SectionAdapter(StickyListHeadersAdapter delegate) {
			this.delegate = delegate;
			build();
			// The observer is kept in a field so release can unregister the same instance.
			delegate.registerDataSetObserver(observer = new DataSetObserver() {
				@Override
				public void onChanged() {
					// Positions are rebuilt before notifying, so the list reads the new count and
					// rows.
					build();
					notifyDataSetChanged();
				}

				@Override
				public void onInvalidated() {
					build();
					notifyDataSetInvalidated();
				}
			});
		}

		private void build() {
			positions.clear();
			for (int i = 0; i < delegate.getCount(); i++) {
				// Header ids [A,A,B] give positions [-1,0,1,-3,2]. A header is stored as -(i+1)
				// rather than -i so that item 0's header (-1) differs from item 0.
				if (i == 0 || delegate.getHeaderId(i) != delegate.getHeaderId(i - 1))
					positions.add(-(i + 1));
				positions.add(i);
			}
		}

		private void release() {
			delegate.unregisterDataSetObserver(observer);
		}

		int getItemPosition(int position) {
			int value = positions.get(position);
			// -value-1 undoes -(i+1): -3 gives 2.
			return value < 0 ? -value - 1 : value;
		}

		private boolean isHeader(int position) {
			return positions.get(position) < 0;
		}

		@Override
		public int getCount() {
			return positions.size();
		}

		@Override
		public Object getItem(int position) {
			return isHeader(position) ? null : delegate.getItem(getItemPosition(position));
		}

		@Override
		public long getItemId(int position) {
			return isHeader(position) ? -1 : delegate.getItemId(getItemPosition(position));
		}

		@Override
		public int getViewTypeCount() {
			// One extra view type is kept for header rows. It is numbered
			// delegate.getViewTypeCount() (see getItemViewType), so it never clashes with the
			// delegate's types.
			return delegate.getViewTypeCount() + 1;
		}

		@Override
		public int getItemViewType(int position) {
			if (isHeader(position)) return delegate.getViewTypeCount();
			return delegate.getItemViewType(getItemPosition(position));
		}

		@Override
		public boolean isEnabled(int position) {
			return !isHeader(position) && delegate.isEnabled(getItemPosition(position));
		}

		@Override
		public boolean areAllItemsEnabled() {
			// Header rows are disabled, so not all items are enabled.
			return false;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Headers have their own view type, so convertView here is only ever a recycled header
			// view.
			if (isHeader(position))
				return delegate.getHeaderView(getItemPosition(position), convertView, parent);
			return delegate.getView(getItemPosition(position), convertView, parent);
		}
	}
}
