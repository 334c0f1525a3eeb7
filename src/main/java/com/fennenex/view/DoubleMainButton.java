/*
 * A menu entry whose title sits above a row of two MainButtons that split the row's width equally.
 * The index-taking setters pass their call straight to button 0 (left) or 1 (right).
 * startAnimation starts both halves with the same interval. setActived keeps the active flag and
 * the entry's visibility in step.
 */
package com.fennenex.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennenex.tools.Functions;
import com.fennenex.view.button.MainButtonAnimation;

/**
 * Menu entry made of a title over two MainButtons side by side (index 0 left, 1 right), each with
 * its own title, badge and click listener. It animates in like a MainButton, both halves at once.
 */
public class DoubleMainButton extends LinearLayout implements MainButtonAnimation {

	private final TextView titulo;
	/**
	 * Every index-taking setter reads this array directly, so only 0 and 1 are valid indexes.
	 */
	private final MainButton[] buttons = new MainButton[2];
	/**
	 * Starts true, so a new entry is shown until setActived(false) is called.
	 */
	private boolean activo = true;

	public DoubleMainButton(Context context) {
		this(context, null);
	}

	public DoubleMainButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);

		titulo = new TextView(context);
		titulo.setGravity(Gravity.CENTER);
		addView(titulo, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		LinearLayout row = new LinearLayout(context);
		row.setOrientation(HORIZONTAL);
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new MainButton(context, null);
			// A width of 0 with weight 1 gives each button half of the row.
			row.addView(buttons[i], new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
		}
		addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		// The team colours are applied only at run time, not in the layout editor.
		if (!isInEditMode()) {
			titulo.setBackgroundColor(Functions.getColorSecundarioTeam());
			titulo.setTextColor(Functions.getColorContrasteSecundarioTeam());
		}
	}

	public void setTitle(String text) {
		titulo.setText(text);
	}

	public void setButtonTitle(int index, String text) {
		buttons[index].setTitle(text);
	}

	public void setNumNotifs(int index, int num, Activity ac) {
		buttons[index].setNumNotifs(num, ac);
	}

	public void setListener(int index, View.OnClickListener listener) {
		buttons[index].setOnClickListener(listener);
	}

	public void setActivo(boolean activo) {
		setActived(activo);
	}

	@Override
	public void startAnimation(int intervaloEnMs) {
		for (MainButton button : buttons)
			button.startAnimation(intervaloEnMs);
	}

	@Override
	public boolean isActived() {
		return activo;
	}

	@Override
	public void setActived(boolean activo) {
		this.activo = activo;
		// GONE rather than INVISIBLE, so a hidden entry takes no room in its parent.
		setVisibility(activo ? View.VISIBLE : View.GONE);
	}
}
