package com.fennenex.view.coverflow;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Adapter of a FancyCoverFlow: subclasses build each cover in getCoverFlowItem, reusing the view
 * handed back when it is not null.
 */
public abstract class FancyCoverFlowAdapter extends BaseAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCoverFlowItem(position, convertView, parent);
	}

	public abstract View getCoverFlowItem(int position, View reusableView, ViewGroup parent);
}
