/*
 * Fills a row for either event currency bonus, picking the cost and image of whichever currency
 * matches the bonus type. The cost is shown with a trailing "x", and the currency's image name is
 * resolved through Config.cdn and loaded into the row by the ImageLoader singleton. Both
 * currencies come from the adapter when the holder is created.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter.viewholders;

import android.view.View;

import androidx.annotation.NonNull;

import com.fennenex.core.events.eventprizesexchanger.adapter.EventPrizesExchangerAdapterViewHolder;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency1GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency2GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.data.Config;
import com.fennenex.tools.Functions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CurrencyExchangerViewHolder extends EventPrizesExchangerAdapterViewHolder {
	/**
	 * Set once in the constructor; a later renderItems does not reach a holder that already
	 * exists.
	 */
	private EventCurrency eventCurrency1;
	private EventCurrency eventCurrency2;

	public CurrencyExchangerViewHolder(@NonNull View itemView,
			EventCurrency eventCurrency1,
			EventCurrency eventCurrency2) {
		super(itemView);
		this.eventCurrency1 = eventCurrency1;
		this.eventCurrency2 = eventCurrency2;
	}

	@Override public void fillDataInViews(GiftBonus giftBonus) {
		super.fillDataInViews(giftBonus);
		String image;
		int cost;

		// Any type other than CURRENCY_1 falls to the else branch and is cast as a currency 2
		// bonus.
		if (GiftBonusType.CURRENCY_1 == giftBonus.getType()) {
			cost = ((Currency1GiftBonus) giftBonus).getCost();
			image = eventCurrency1.getImage();
		} else {
			cost = ((Currency2GiftBonus) giftBonus).getCost();
			image = eventCurrency2.getImage();
		}

		tvBonus.setText(String.format("%sx", Functions.formatearNumero(cost)));

		setImageRatio("154:128");
		// Clears the previous drawable so a recycled row does not show an old image while the new
		// one loads.
		ivBonus.setImageResource(0);
		// ImageLoader's displayImage loads the image asynchronously and sets it on ivBonus when it
		// is ready.
		ImageLoader.getInstance().displayImage(Config.cdn.getFullName(image), ivBonus);
	}
}
