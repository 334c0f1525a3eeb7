/*
 * A compound view that inflates a buy layout and exposes setters for its label, coin cost and
 * click listener. All three go through a view holder built right after inflation.
 */
package com.fennenex.view.button.buybutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class BuyButton extends ConstraintLayout
{
	private BuyButtonViewHolder viewHolder;
	
	public BuyButton(final Context context)
	{
		super(context);
		initializeView();
	}
	
	public BuyButton(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		initializeView();
	}
	
	public BuyButton(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initializeView();
	}
	
	private void initializeView()
	{
		inflateViews();
	}
	
	private void inflateViews()
	{
		// Clears any existing children first, so the holder finds only the views from this
		// inflation.
		removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.buy_button, this, true);

		viewHolder = new BuyButtonViewHolder(this);
	}

	public void setButtonText(final String text)
	{
		viewHolder.tvText.setText(text);
	}
	
	public void setButtonCoins(final int coins)
	{
		// The coin count is formatted by Functions.formatearNumero before display.
		viewHolder.tvCost.setText( Functions.formatearNumero(coins) );
	}
	
	@Override
	public void setOnClickListener(OnClickListener onClickListener)
	{
		// The listener goes to the inner vButton, not to this layout, so only taps on that child
		// reach it.
		viewHolder.vButton.setOnClickListener(onClickListener);
	}
}
