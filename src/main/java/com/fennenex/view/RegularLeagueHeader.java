package com.fennenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fennenex.adapters.RegularLeague.RegularLeagueHeaderAdapter;
import com.fennenex.data.RegularLeague.RegularLeague;
import com.fennenex.view.coverflow.FancyCoverFlow;

/**
 * Header of the league screens: the five division images in a cover flow, centred on the user's
 * division (lower divisions greyed by the adapter). Locked, it keeps that division and lets
 * touches go to the scrolling content under it.
 */
public class RegularLeagueHeader extends FrameLayout {

	private final FancyCoverFlow coverFlow;
	private boolean bloqueado = false;

	public RegularLeagueHeader(Context context) {
		this(context, null);
	}

	public RegularLeagueHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		coverFlow = new FancyCoverFlow(context);
		addView(coverFlow, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if (isInEditMode()) return;

		int division = RegularLeague.getInstance().getDivision();
		RegularLeagueHeaderAdapter adapter = new RegularLeagueHeaderAdapter(context, division);
		coverFlow.setAdapter(adapter);
		// Position i shows division count - i, e.g. division 3 of 5 sits at position 2.
		int position = adapter.getCount() - division;
		if (position >= 0 && position < adapter.getCount())
			coverFlow.setSelection(position);
	}

	public void setBloqueado(boolean bloqueado) {
		this.bloqueado = bloqueado;
		coverFlow.setEnabled(!bloqueado);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Locked, the cover flow does not take the gesture.
		if (bloqueado) return false;
		return super.dispatchTouchEvent(ev);
	}
}
