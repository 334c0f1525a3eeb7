/*
 * Fills a row for a cash bonus with the formatted amount followed by "x", plus the cash image at a
 * 38:30 width-to-height ratio.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapterViewHolder;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class CashExchangerViewHolder extends EventPrizesExchangerAdapterViewHolder {

	public CashExchangerViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	@Override public void fillDataInViews(GiftBonus giftBonus) {
		super.fillDataInViews(giftBonus);
		// The adapter creates this holder only for the CASH type id, so the cast holds; any other
		// bonus class would throw ClassCastException.
		CashGiftBonus cash = (CashGiftBonus) giftBonus;
		tvBonus.setText(String.format("%sx", Functions.formatearNumero(cash.getAmount())));

		// Resets the ratio on every bind because a recycled view may still carry another type's
		// ratio.
		setImageRatio("38:30");
		ivBonus.setImageResource(R.drawable.daily_contest_grid_cash);
	}
}
