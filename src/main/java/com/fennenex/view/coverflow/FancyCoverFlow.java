package com.fennenex.view.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Horizontal cover flow: the selected cover is drawn full size and the others get smaller and
 * fainter the further they are from the centre.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

	private static final float UNSELECTED_SCALE = 0.6f;
	private static final float UNSELECTED_ALPHA = 0.5f;

	private final Camera camera = new Camera();

	public FancyCoverFlow(Context context) {
		this(context, null);
	}

	public FancyCoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
		setSpacing(0);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		int centre = getWidth() / 2;
		int childCentre = child.getLeft() + child.getWidth() / 2;
		int childWidth = Math.max(1, child.getWidth());
		// 0 at the centre, 1 one cover away or more.
		float offset = Math.min(1f, Math.abs(childCentre - centre) / (float) childWidth);

		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		t.setAlpha(1f - offset * (1f - UNSELECTED_ALPHA));

		float scale = 1f - offset * (1f - UNSELECTED_SCALE);
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		matrix.postScale(scale, scale);
		matrix.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
