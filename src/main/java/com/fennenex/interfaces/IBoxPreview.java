package com.fennenex.interfaces;

/**
 * Scroll reports from the paged ranking views: the position for the preview marker, and the
 * title of the section in view.
 */
public interface IBoxPreview {
	public void moveLittleBox(int pos, int screens, int width, int scroll);
	public void titleSeccion(String title);
}
