package com.fennenex.interfaces;

/**
 * What the main activity asks about its current tab fragment when Back is pressed.
 */
public interface IMainActivityFragment {
	public boolean isBackLocked();
	public boolean currentFragmentIsFullScreen();
	public boolean checkLastFragment();
}
