package com.fennenex.interfaces;

/**
 * Implemented by the Launcher so other screens can restart the app from the splash or close it.
 */
public interface IReset {
	public void reset();
	public void salirDelTodo();
}
