/*
 * A text button whose background is a rounded GradientDrawable from a drawable resource, filled
 * with a background colour and outlined with a 1 dp border. Colours come from XML attributes or
 * defaults. refresh rebuilds the drawable whenever the fill colour changes. Touch events darken it
 * while the finger is down.
 */
package com.fennenex.view.button;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.content.res.ResourcesCompat;

import com.fennenex.nfl.R;

public class Button extends android.widget.Button
{
	private static final int	DEFAULT_BACKGROUND_COLOR	= 0xEEFFFFFF;
	private static final int	DEFAULT_BORDER_COLOR		= 0xFF333333;
	/**
	 * Null when the resource yields no drawable; onTouchEvent then skips the pressed tint.
	 */
	private GradientDrawable	drawable;
	
	private int backgroundColor;
	private int borderColor;
	
	public Button(final Context context)
	{
		super(context);
		init(context, null);
	}
	
	public Button(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		init(context, attrs);
	}
	
	public Button(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	
	private void init(final Context context, final AttributeSet attrs)
	{
		if (attrs == null)
		{
			backgroundColor = DEFAULT_BACKGROUND_COLOR;
			borderColor = DEFAULT_BORDER_COLOR;
		}
		else
		{
			final TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Button, 0, 0);
			try
			{
				// Index 0 of the styleable is the fill colour and index 1 the border colour; each
				// falls back to its default when the attribute is absent.
				backgroundColor = array.getColor(0, DEFAULT_BACKGROUND_COLOR);
				borderColor = array.getColor(1, DEFAULT_BORDER_COLOR);
			}
			finally
			{
				// Recycled in finally so the TypedArray is released even if reading a colour
				// throws.
				array.recycle();
			}
		}

		refresh();
	}
	
	private void refresh()
	{
		drawable = (GradientDrawable)ResourcesCompat.getDrawable(getResources(), R.drawable.button_background, null);

		if (drawable == null)
			return;

		// Mutating gives this button its own drawable state, so the fill, stroke and filter set
		// here do not change other views using the same resource.
		drawable = (GradientDrawable)drawable.mutate();
		
		drawable.setColor(backgroundColor);
		
		final float borderSize = 1.0f;
		final float density = getContext().getResources().getDisplayMetrics().density;
		// One dp is density px, so density 2.0 gives a 2 px border.
		final int widthPx = Math.round(density * borderSize);
		drawable.setStroke(widthPx, borderColor);
		
		setBackground(drawable);
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(final MotionEvent event)
	{
		// Without a drawable there is nothing to tint, so the event goes straight to the base
		// class.
		if (drawable == null)
			return super.onTouchEvent(event);
		
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// Down and move multiply the drawable by grey to darken it while held; up, cancel
				// and any other action clear the filter.
				drawable.setColorFilter(0xFF555555, PorterDuff.Mode.MULTIPLY);
				break;
			default:
				drawable.setColorFilter(null);
				break;
		}

		// Every path delegates so the base class still handles press state and clicks.
		return super.onTouchEvent(event);
	}
	
	@Override
	public void setBackgroundColor(final int backgroundColor)
	{
		super.setBackgroundColor(backgroundColor);
		// The base call sets a plain colour background, which refresh then replaces with a new
		// bordered drawable in this colour.
		this.backgroundColor = backgroundColor;
		refresh();
	}
}
