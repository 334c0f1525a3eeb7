/*
 * Fills a row for a renewal days bonus with the formatted amount followed by "x", plus the days
 * icon shown square.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapterViewHolder;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.RenewalsDaysGiftBonus;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

public class RenewalsDaysExchangerViewHolder extends EventPrizesExchangerAdapterViewHolder {

	public RenewalsDaysExchangerViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	@Override public void fillDataInViews(GiftBonus giftBonus) {
		super.fillDataInViews(giftBonus);
		// The adapter creates this holder only for the RENEWALS_DAYS type id, so the cast holds;
		// any other bonus class would throw ClassCastException.
		RenewalsDaysGiftBonus renewalsDays = (RenewalsDaysGiftBonus) giftBonus;
		tvBonus.setText(
				String.format("%sx", Functions.formatearNumero(renewalsDays.getAmount())));

		// Resets the ratio on every bind because a recycled view may still carry another type's
		// ratio.
		setImageRatio("1:1");
		ivBonus.setImageResource(R.drawable.tournaments_rewards_days_icon);
	}
}
