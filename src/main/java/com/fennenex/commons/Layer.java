package com.fennenex.commons;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates the layers (popups, list items, overlays) the screens stack on top of each other.
 */
public class Layer {

	public static View inflar(Context context, int layoutRes, ViewGroup parent, boolean attachToParent) {
		return LayoutInflater.from(context).inflate(layoutRes, parent, attachToParent);
	}
}
