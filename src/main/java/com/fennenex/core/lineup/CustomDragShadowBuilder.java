/*
 * Builds a drag shadow the size of the dragged view, placing the finger at a caller-given point
 * instead of the default center.
 */
package com.fennenex.core.lineup;

import android.graphics.Point;
import android.graphics.PointF;
import android.view.View;

import java.lang.ref.WeakReference;

public class CustomDragShadowBuilder extends View.DragShadowBuilder {
	
	private PointF touchPoint;
	private final WeakReference<View> mView;

	CustomDragShadowBuilder(View v, PointF touchPoint) {
		super(v);
		mView = new WeakReference<View>(v);
		this.touchPoint = touchPoint;
	}

	@Override public void onProvideShadowMetrics (Point outShadowSize, Point outShadowTouchPoint) {
		View view = mView.get();
		// The view is held weakly; if it has been collected, the output points are left unset.
		if(view == null) return;

		outShadowSize.set(view.getWidth(), view.getHeight());
		outShadowTouchPoint.set((int)touchPoint.x, (int)touchPoint.y);
	}
}
