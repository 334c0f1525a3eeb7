/*
 * A framed button showing a description, an amount and a currency icon over a left background
 * tinted in the team's main colour. Construction inflates the layout into a holder, then applies
 * XML attributes for currency and text sizes, then the tint. Later setters change the texts and
 * the currency icon. Clicks are routed to the inner button image.
 */
package com.fennenex.view.button.paybutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class PayButton extends FrameLayout
{
	/**
	 * Maps the currency attribute value to a type by position: 0 is COINS and 1 is CASH.
	 */
	private static final CurrencyType [] sCurrencyType = {CurrencyType.COINS, CurrencyType.CASH};
	private PayButtonViewHolder viewHolder;
	
	public PayButton(final Context context)
	{
		this(context, null, 0);
	}
	
	public PayButton(final Context context, final AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public PayButton(final Context context, final AttributeSet attrs, final int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initialize(attrs, defStyleAttr);
	}
	
	private void initialize(final AttributeSet attrs, final int defStyleAttr)
	{
		// Inflation comes first since both later steps use viewHolder.
		inflateViews();
		loadAttrs(attrs, defStyleAttr);
		loadFranchiseColor();
	}

	private void loadFranchiseColor()
	{
		final int color = Functions.getColorPrincipalTeam();
		// Multiply blends the team colour into the image, so white areas take the full colour.
		viewHolder.ivLeftBackground.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
	}

	private void loadAttrs(final AttributeSet attrs, final int defStyleAttr)
	{
		// With no attributes, the layout's icon and text sizes stay unchanged.
		if(attrs == null)
			return;
		
		final int [] styleableAttrs = R.styleable.PayButton;
		final Context context = getContext();
		final TypedArray attributes = context.obtainStyledAttributes(attrs, styleableAttrs, defStyleAttr, 0);
		
		final int currencyAttrIndex = 1;
		final int currencyAttrDefault = 0;
		final int currencyIndex = attributes.getInt(currencyAttrIndex, currencyAttrDefault);
		final CurrencyType defaultCurrency = sCurrencyType[currencyIndex];
		setCurrencyType(defaultCurrency);
		
		final int descriptionAttrIndex = 2;
		// -1 marks an absent attribute, so only a size given in XML overrides the layout's text
		// size, applied in pixels.
		final float descriptionAttrTextSize = attributes.getDimensionPixelSize(descriptionAttrIndex, -1);
		if(descriptionAttrTextSize > -1)
		{
			viewHolder.tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, descriptionAttrTextSize);
		}
		
		
		final int amountAttrIndex = 0;
		final float amountAttrTextSize = attributes.getDimensionPixelSize(amountAttrIndex, -1);
		if(amountAttrTextSize > -1)
		{
			viewHolder.tvAmount.setTextSize(TypedValue.COMPLEX_UNIT_PX, amountAttrTextSize);
		}

		attributes.recycle();
	}
	
	private void setCurrencyType(final CurrencyType currencyType)
	{
		switch (currencyType)
		{
			case COINS:
				viewHolder.ivCurrencyType.setImageResource(R.drawable.coins_icon_btn);
				break;
			case CASH:
				viewHolder.ivCurrencyType.setImageResource(R.drawable.icon_cash);
				break;
		}
	}
	
	private void inflateViews()
	{	
		final LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflated without attaching so the holder can be built from the returned root before it
		// is added as this frame's child.
		final View view = inflater.inflate(R.layout.paybutton, this, false);

		viewHolder = new PayButtonViewHolder(view);

		addView(view);
	}
	
	public void setDescriptionText(final String description)
	{
		viewHolder.tvDescription.setText(description);
	}
	
	public void setAmountText(final String amount, final CurrencyType currencyType)
	{
		// The icon is switched together with the text so the two always match.
		setCurrencyType(currencyType);
		viewHolder.tvAmount.setText(amount);
	}
	
	@Override
	public void setOnClickListener(final OnClickListener onClickListener)
	{
		viewHolder.ivButton.setOnClickListener(onClickListener);
	}
	
	public enum CurrencyType
	{
		COINS(0), CASH(1);
		
		/**
		 * Equal to the position of the constant in sCurrencyType.
		 */
		final int nativeInt;
		
		CurrencyType(final int nativeInt)
		{
			this.nativeInt = nativeInt;
		}
	}
}
