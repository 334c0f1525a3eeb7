package com.fennenex.view;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * TouchDelegate holding several delegates for one parent, since a view takes only one: each
 * touch is offered to the delegates in turn until one handles it. Installs itself on the parent.
 */
public class TouchDelegateComposite extends TouchDelegate {

	private final List<TouchDelegate> delegates = new ArrayList<>();

	public TouchDelegateComposite(View parent) {
		super(new Rect(), parent);
		parent.setTouchDelegate(this);
	}

	public void addDelegate(TouchDelegate delegate) {
		if (delegate != null) delegates.add(delegate);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		for (TouchDelegate delegate : delegates) {
			// A delegate may move the event into its view's coordinates, so each one gets the
			// original position.
			event.setLocation(x, y);
			if (delegate.onTouchEvent(event)) return true;
		}
		event.setLocation(x, y);
		return false;
	}
}
