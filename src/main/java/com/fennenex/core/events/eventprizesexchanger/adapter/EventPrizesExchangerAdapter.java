/*
 * Shows a list of gift bonuses in a RecyclerView, with every row inflated from one shared layout
 * and given a view holder chosen by the bonus type's id. getItemViewType returns the type id of
 * the bonus at a position, and onCreateViewHolder maps that id to a holder subclass.
 * onBindViewHolder then passes the bonus to that holder's fillDataInViews. renderItems swaps in
 * the list and both event currencies together, then refreshes every row.
 */
package com.fennenex.core.events.eventprizesexchanger.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.CashExchangerViewHolder;
import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.CoinsExchangerViewHolder;
import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.CurrencyExchangerViewHolder;
import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.RenewalsDaysExchangerViewHolder;
import com.fennenex.core.events.eventprizesexchanger.adapter.viewholders.TropheyCurrencyExchangerViewHolder;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.nfl.R;

import java.util.ArrayList;
import java.util.List;

public class EventPrizesExchangerAdapter extends RecyclerView.Adapter<EventPrizesExchangerAdapterViewHolder> {
  /**
   * Starts empty so getItemCount returns 0 and nothing is bound before renderItems is called.
   */
  private List<GiftBonus> giftBonusList = new ArrayList<>();
  /**
   * Placeholder currencies until renderItems supplies real ones; currency holders receive
   * whichever instances are held here at the moment they are created.
   */
  private EventCurrency eventCurrency1 = new EventCurrency();
  private EventCurrency eventCurrency2 = new EventCurrency();

  @NonNull @Override public EventPrizesExchangerAdapterViewHolder onCreateViewHolder(
      @NonNull ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View v = inflater.inflate(R.layout.item_event_prizes, parent, false);

    // viewType is the type id returned by getItemViewType, so each branch matches one
    // GiftBonusType.
    if (GiftBonusType.COINS.getId() == viewType) {
      return new CoinsExchangerViewHolder(v);
    }

    if (GiftBonusType.CASH.getId() == viewType) {
      return new CashExchangerViewHolder(v);
    }

    // Both currency types share one holder class, which decides at bind time which of the two
    // currencies to show.
    if (GiftBonusType.CURRENCY_1.getId() == viewType
        || GiftBonusType.CURRENCY_2.getId() == viewType) {
      return new CurrencyExchangerViewHolder(v, eventCurrency1, eventCurrency2);
    }

    if (GiftBonusType.RENEWALS_DAYS.getId() == viewType) {
      return new RenewalsDaysExchangerViewHolder(v);
    }

    if (GiftBonusType.TROPHEY_CURRENCY.getId() == viewType) {
      return new TropheyCurrencyExchangerViewHolder(v);
    }

    // Any unmatched type id gets the base holder, whose fillDataInViews leaves the inflated row
    // unchanged.
    return new EventPrizesExchangerAdapterViewHolder(v);
  }

  @Override public void onBindViewHolder(@NonNull EventPrizesExchangerAdapterViewHolder holder,
      int position) {
    holder.fillDataInViews(giftBonusList.get(position));
  }

  @Override public int getItemCount() {
    return giftBonusList.size();
  }

  public void renderItems(List<GiftBonus> giftBonusList, EventCurrency eventCurrency1,
      EventCurrency eventCurrency2) {
    // The caller's list object itself is kept, not copied.
    this.giftBonusList = giftBonusList;
    this.eventCurrency1 = eventCurrency1;
    this.eventCurrency2 = eventCurrency2;
    // Invalidates every row, so all visible items are rebound with the new list.
    notifyDataSetChanged();
  }

  @Override public int getItemViewType(int position) {
    // A bonus whose getType() returns null would throw here.
    return giftBonusList.get(position).getType().getId();
  }
}
