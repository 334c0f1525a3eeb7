package com.fennenex.view.toggletab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.tools.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Row of mutually exclusive tabs (e.g. the ranking type or its filter). The options, the one
 * selected and what to do on a change come in a ToggleData; the selected tab takes the team
 * colour.
 */
public class ToggleTab extends LinearLayout {

	/**
	 * Told the index of the option the user picks.
	 */
	public interface OnToggleSelectedListener {
		void onToggleSelected(int index);
	}

	/**
	 * Texts of the options, the index selected at first and the listener.
	 */
	public static class ToggleData {
		private final List<String> options;
		private final int selectedIndex;
		private final OnToggleSelectedListener listener;

		public ToggleData(List<String> options, int selectedIndex, OnToggleSelectedListener listener) {
			this.options = options == null ? new ArrayList<>() : options;
			this.selectedIndex = selectedIndex;
			this.listener = listener;
		}

		public List<String> getOptions() {
			return options;
		}

		public int getSelectedIndex() {
			return selectedIndex;
		}

		public OnToggleSelectedListener getListener() {
			return listener;
		}
	}

	private int selected;

	public ToggleTab(Context context) {
		this(context, null);
	}

	public ToggleTab(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setToggleData(ToggleData toggleData) {
		removeAllViews();
		if (toggleData == null) return;
		selected = toggleData.getSelectedIndex();
		int padding = (int) Functions.convertDpToPixel(6);
		for (int i = 0; i < toggleData.getOptions().size(); i++) {
			final int index = i;
			TextView tab = new TextView(getContext());
			tab.setText(toggleData.getOptions().get(i));
			tab.setGravity(Gravity.CENTER);
			tab.setPadding(padding, padding, padding, padding);
			tab.setOnClickListener(v -> {
				if (index == selected) return;
				selected = index;
				paint();
				if (toggleData.getListener() != null)
					toggleData.getListener().onToggleSelected(index);
			});
			addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		paint();
	}

	private void paint() {
		for (int i = 0; i < getChildCount(); i++) {
			TextView tab = (TextView) getChildAt(i);
			boolean on = i == selected;
			tab.setBackgroundColor(on ? Functions.getColorPrincipalTeam() : Functions.getColorContrastePrincipalTeam());
			tab.setTextColor(on ? Functions.getColorContrastePrincipalTeam() : Functions.getColorPrincipalTeam());
		}
	}
}
