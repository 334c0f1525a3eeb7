package com.fennenex.commons;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Same view as com.fennenex.lib.views.ResizableImageView, under the name some layouts use.
 */
public class ResizableImageView extends com.fennenex.lib.views.ResizableImageView {

	public ResizableImageView(Context context) {
		super(context);
	}

	public ResizableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
