package com.fennenex.core.events.eventprizesexchanger.adapter.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapterViewHolder;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.TropheyCurrencyGiftBonus;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

/**
 * Fills a row for a trophy currency bonus with its formatted cost followed by "x", plus the trophy
 * icon at a 39:44 width-to-height ratio.
 */
public class TropheyCurrencyExchangerViewHolder extends EventPrizesExchangerAdapterViewHolder {

	public TropheyCurrencyExchangerViewHolder(@NonNull View itemView) {
		super(itemView);
	}

	@Override public void fillDataInViews(GiftBonus giftBonus) {
		super.fillDataInViews(giftBonus);
		// The adapter creates this holder only for the TROPHEY_CURRENCY type id, so the cast
		// holds; any other bonus class would throw ClassCastException.
		TropheyCurrencyGiftBonus tropheyCurrencyGiftBonus = (TropheyCurrencyGiftBonus) giftBonus;
		// Unlike cash, coins and days rows, which show getAmount, this bonus shows its cost.
		int tropheyBonus = tropheyCurrencyGiftBonus.getCost();
		tvBonus.setText(String.format("%sx", Functions.formatearNumero(tropheyBonus)));

		setImageRatio("39:44");
		ivBonus.setImageResource(R.drawable.icon_trophy);
	}
}
