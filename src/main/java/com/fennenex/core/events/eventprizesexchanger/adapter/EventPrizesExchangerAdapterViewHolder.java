/*
 * Base row holder for the prize list: it finds the bonus text and image views in the item layout
 * and offers setImageRatio for subclasses. Its fillDataInViews does nothing, so each bonus type
 * overrides it to fill both views.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.nfl.R;

public class EventPrizesExchangerAdapterViewHolder extends RecyclerView.ViewHolder {

	protected AppCompatTextView tvBonus;
	protected ImageView ivBonus;

	public EventPrizesExchangerAdapterViewHolder(@NonNull View itemView) {
		super(itemView);

		tvBonus = itemView.findViewById(R.id.item_event_prizes_tv_bonus);
		ivBonus = itemView.findViewById(R.id.item_event_prizes_iv_bonus);
	}

	/**
	 * The cast needs ivBonus to sit inside a ConstraintLayout; ratio is a "width:height" string
	 * such as "1:1", and setLayoutParams applies the change.
	 */
	protected void setImageRatio(String ratio) {
		ConstraintLayout.LayoutParams params =
				(ConstraintLayout.LayoutParams) ivBonus.getLayoutParams();
		params.dimensionRatio = ratio;
		ivBonus.setLayoutParams(params);
	}

	/**
	 * Subclasses call this first and then fill tvBonus and ivBonus themselves.
	 */
	public void fillDataInViews(GiftBonus giftBonus) {

	}
}
