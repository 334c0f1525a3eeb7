/*
 * Looks up by id, inside an inflated pay button layout, the description and amount labels, the
 * currency icon, the left and right background images, and the clickable button image. PayButton
 * then reads and changes these views.
 */
package com.fennenex.view.button.paybutton;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.nfl.R;

class PayButtonViewHolder
{
	TextView tvDescription;
	TextView tvAmount;
	ImageView ivCurrencyType;
	ImageView ivLeftBackground;
	ImageView ivRightBackground;
	ImageView ivButton;
	
	PayButtonViewHolder(final View parent)
	{
		tvDescription = parent.findViewById(R.id.paybutton_tv_description);
		tvAmount = parent.findViewById(R.id.paybutton_tv_amount);
		ivCurrencyType = parent.findViewById(R.id.paybutton_iv_currency);
		ivLeftBackground = parent.findViewById(R.id.paybutton_iv_left_background);
		ivRightBackground = parent.findViewById(R.id.paybutton_iv_right_background);
		ivButton = parent.findViewById(R.id.paybutton_bt);
	}
}
