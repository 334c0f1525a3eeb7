package com.fennenex.lib.core;

import android.util.SparseArray;
import android.view.View;

/**
 * Looks up views under one root and keeps each one found, so repeated get calls for the same id
 * do not search the tree again.
 */
public class Views {

	private final View root;
	private final SparseArray<View> found = new SparseArray<>();

	public Views(View root) {
		this.root = root;
	}

	/**
	 * @return the view with this id under the root, or null when the root is null or has no such
	 * view.
	 */
	public View get(int id) {
		View v = found.get(id);
		if (v == null && root != null) {
			v = root.findViewById(id);
			if (v != null)
				found.put(id, v);
		}
		return v;
	}
}
