package com.fennenex.lib.data;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands out a view id for each layout resource, used to tag a layer when it is added and to find
 * or remove it later (removeLayerById, getLayerById). The id is made with View.generateViewId, so
 * it never clashes with an aapt id, and the same layout always gets the same id while the process
 * lives.
 */
public class LayoutIds {

	private static LayoutIds instance;

	private final Map<Integer, Integer> ids = new HashMap<>();

	private LayoutIds() { }

	public static synchronized LayoutIds getInstance() {
		if (instance == null)
			instance = new LayoutIds();
		return instance;
	}

	public synchronized int getSafeLayoutId(int layoutRes) {
		Integer id = ids.get(layoutRes);
		if (id == null) {
			id = View.generateViewId();
			ids.put(layoutRes, id);
		}
		return id;
	}
}
