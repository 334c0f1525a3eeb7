/*
 * Holds the cost label, title label and clickable view that BuyButton finds by id in its inflated
 * layout.
 */
package com.fennenex.view.button.buybutton;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.fennenex.nfl.R;

class BuyButtonViewHolder
{
	TextView tvCost;
	AppCompatTextView tvText;
	View vButton;
	
	BuyButtonViewHolder(final View parent)
	{
		tvCost = parent.findViewById(R.id.buy_button_tv_recovery_cost);
		tvText = parent.findViewById(R.id.buy_button_tv_recovery);
		vButton = parent.findViewById(R.id.buy_button_v_recovery);
	}
}
