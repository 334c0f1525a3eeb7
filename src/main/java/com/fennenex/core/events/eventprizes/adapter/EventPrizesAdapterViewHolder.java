/*
 * Binds one exchange row, which shows the player view, name, team, position badge, level icon,
 * superstar group, an exchange button and up to three cost slots. fillDataInViews sets the texts
 * and colors and attaches click listeners for the current exchange. It then places the costs into
 * slots according to how many costs there are and what type each one is, and finally applies
 * availability. Slot 1 normally shows coins or cash, slot 2 currency 1 and slot 3 currency 2, but
 * the two-cost layout changes this. The currency fields must be set before fillDataInViews,
 * because currency cost icons are loaded from their images.
 */
package com.fennenex.core.events.eventprizes.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.events.eventprizes.model.PlayerEventExchange;
import com.fennenex.core.events.model.EventCurrency;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CashGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.CoinsGiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency1GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.Currency2GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonus;
import com.fennenex.core.ranking.rankingrewards.model.giftbonus.GiftBonusType;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.imagedownloader.ImageDownloader;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;
import com.fennenex.view.PlayerView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

class EventPrizesAdapterViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter replaces these on every bind through setEventCurrencies. They are read only to
     * load currency-1 and currency-2 cost icons.
     */
    private EventCurrency eventCurrency1;
    private EventCurrency eventCurrency2;
    private PlayerView playerView;
    private ImageView ivLevel;
    private AppCompatTextView tvPosition;
    private AppCompatTextView tvName;
    private AppCompatTextView tvTeam;
    private View vExchangedButton;
    private AppCompatTextView tvExchange;
    private View vMiddleBorder;
    private ImageView ivSuperstar;
    private View vUnavailableOverlay;
    private Group gpSuperstar;
    /**
     * Each slot pairs a value text with an icon, and the two are always shown or hidden together.
     */
    private BonusViewHolder bonusViewHolder1;
    private BonusViewHolder bonusViewHolder2;
    private BonusViewHolder bonusViewHolder3;

    EventPrizesAdapterViewHolder(@NonNull View itemView, EventCurrency eventCurrency1, EventCurrency eventCurrency2) {
        super(itemView);
        this.eventCurrency1 = eventCurrency1;
        this.eventCurrency2 = eventCurrency2;
        this.playerView = itemView.findViewById(R.id.item_events_player_exchange_playerview);
        this.ivLevel = itemView.findViewById(R.id.item_events_player_exchange_iv_level);
        this.tvPosition = itemView.findViewById(R.id.item_events_player_exchange_tv_position);
        this.tvName = itemView.findViewById(R.id.item_events_player_exchange_tv_name);
        this.tvTeam = itemView.findViewById(R.id.item_events_player_exchange_tv_team);
        this.vExchangedButton = itemView.findViewById(R.id.item_events_player_exchange_v_exchange_button);
        this.tvExchange = itemView.findViewById(R.id.item_events_player_exchange_tv_exchange);
        this.vMiddleBorder = itemView.findViewById(R.id.item_events_player_exchange_v_middle_border);
        this.ivSuperstar = itemView.findViewById(R.id.item_events_player_exchange_iv_superstar);
        this.vUnavailableOverlay = itemView.findViewById(R.id.item_events_player_exchange_v_unavailable_overlay);
        this.gpSuperstar = itemView.findViewById(R.id.item_events_player_exchange_gp_superstar);
        this.bonusViewHolder1 = new BonusViewHolder(
                itemView.findViewById(R.id.item_events_player_exchange_tv_bonus_1),
                itemView.findViewById(R.id.item_events_player_exchange_iv_bonus_1)
        );
        this.bonusViewHolder2 = new BonusViewHolder(
                itemView.findViewById(R.id.item_events_player_exchange_tv_bonus_2),
                itemView.findViewById(R.id.item_events_player_exchange_iv_bonus_2)
        );
        this.bonusViewHolder3 = new BonusViewHolder(
                itemView.findViewById(R.id.item_events_player_exchange_tv_bonus_3),
                itemView.findViewById(R.id.item_events_player_exchange_iv_bonus_3)
        );
    }

    void setEventCurrencies(EventCurrency eventCurrency1, EventCurrency eventCurrency2) {
        this.eventCurrency1 = eventCurrency1;
        this.eventCurrency2 = eventCurrency2;
    }

    void fillDataInViews(PlayerEventExchange exchange, EventPrizesAdapter.Callback callback) {
        playerView.drawPlayer(exchange);
        tvName.setText(exchange.getNombreReducido());
        tvTeam.setText(exchange.getTeamName());
        tvPosition.setText(exchange.getSubpositionType().getId());
        tvPosition.setBackgroundColor(Functions.getPosColor(exchange.getPosicion()));
        tvExchange.setText(Lang.get("subasta", "fichar"));
        // loadStatus, which runs later in this method, overwrites this background. setAvailable
        // applies the same team color, and setUnavailable turns it gray.
        vExchangedButton.setBackgroundColor(Functions.getColorPrincipalTeam());
        gpSuperstar.setVisibility(exchange.isSuperstar() ? View.VISIBLE : View.GONE);
        ImageDownloader.getInstance().getDownloaderLevel().setImage(ivLevel, exchange.getLevel());
        // The listeners are replaced on every bind, so a recycled row reports the exchange it
        // shows now and not one bound earlier.
        hookListeners(exchange, callback);
        loadCosts(exchange.getCosts());
        loadStatus(exchange);
    }

    private void hookListeners(PlayerEventExchange exchange, EventPrizesAdapter.Callback callback) {
        playerView.setOnClickListener(view -> callback.onPlayerProfileClick(exchange));
        vExchangedButton.setOnClickListener(view -> callback.onPlayerExchangeButtonClick(exchange));
        ivSuperstar.setOnClickListener(view -> callback.onSuperstarInfoClick());
    }

    private void loadStatus(PlayerEventExchange exchange) {
        // Both branches set the button background, its enabled state and the overlay, so a
        // recycled row never keeps the state of a previous player.
        if (exchange.isAvailable()) {
            setAvailable();
        } else {
            setUnavailable();
        }
    }

    private void setUnavailable() {
        this.vExchangedButton.setBackgroundResource(android.R.color.darker_gray);
        this.vExchangedButton.setEnabled(false);
        this.vUnavailableOverlay.setVisibility(View.VISIBLE);
    }

    private void setAvailable() {
        this.vExchangedButton.setBackgroundColor(Functions.getColorPrincipalTeam());
        this.vExchangedButton.setEnabled(true);
        this.vUnavailableOverlay.setVisibility(View.GONE);
    }

    /**
     * Only sizes 1, 2 and 3 are handled. Any other size, including an empty list, leaves the slots
     * and middle border as the last bind left them.
     */
    private void loadCosts(List<GiftBonus> costs) {
        switch (costs.size()) {
            case 1:
                // A single cost always goes into slot 1, whatever its type.
                loadOneCostItemLayout();
                loadGiftBonus(costs.get(0), bonusViewHolder1);
                break;
            case 2:
                loadTwoItemsLayout(costs);
                break;
            case 3:
                loadThreeItemsLayout(costs);
                break;
        }
    }

    /**
     * Each branch casts to the subclass that matches getType, so the object's class must agree
     * with its type. A type outside these four leaves the slot unchanged.
     */
    private void loadGiftBonus(GiftBonus costs, BonusViewHolder bonusViewHolder1) {
        if (GiftBonusType.COINS == costs.getType()) {
            loadCoinsGiftBonus((CoinsGiftBonus) costs, bonusViewHolder1);
        } else if (GiftBonusType.CASH == costs.getType()) {
            loadCashGiftBonus((CashGiftBonus) costs, bonusViewHolder1);
        } else if (GiftBonusType.CURRENCY_1 == costs.getType()) {
            loadCurrency1Bonus((Currency1GiftBonus) costs, bonusViewHolder1);
        } else if (GiftBonusType.CURRENCY_2 == costs.getType()) {
            loadCurrency2Bonus((Currency2GiftBonus) costs, bonusViewHolder1);
        }
    }

    private void loadCurrency2Bonus(Currency2GiftBonus costs, BonusViewHolder bonusViewHolder1) {
        // The value is the formatted number followed by "x". For example, if formatearNumero
        // returns "150", the text is "150x".
        bonusViewHolder1.tvValue.setText(String.format("%sx", Functions.formatearNumero(costs.getCost())));
        // The old icon is cleared first, so a recycled slot does not show a stale image while
        // ImageLoader fetches the new one asynchronously.
        bonusViewHolder1.ivIcon.setImageResource(0);
        // The icon URL is built through Config.cdn from the image of eventCurrency2.
        ImageLoader.getInstance().displayImage(
                Config.cdn.getFullName(eventCurrency2.getImage()),
                bonusViewHolder1.ivIcon
        );
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bonusViewHolder1.ivIcon.getLayoutParams();
        // dimensionRatio is a width:height string that ConstraintLayout uses to size the icon.
        // Currency icons use 154:128, cash uses 38:30 and coins uses 1:1. Setting the params again
        // makes the change take effect.
        params.dimensionRatio = "154:128";
        bonusViewHolder1.ivIcon.setLayoutParams(params);
    }

    private void loadCurrency1Bonus(Currency1GiftBonus costs, BonusViewHolder bonusViewHolder1) {
        bonusViewHolder1.tvValue.setText(String.format("%sx", Functions.formatearNumero(costs.getCost())));
        bonusViewHolder1.ivIcon.setImageResource(0);
        // Same steps as the currency-2 loader, but the image comes from eventCurrency1.
        ImageLoader.getInstance().displayImage(
                Config.cdn.getFullName(eventCurrency1.getImage()),
                bonusViewHolder1.ivIcon
        );
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bonusViewHolder1.ivIcon.getLayoutParams();
        params.dimensionRatio = "154:128";
        bonusViewHolder1.ivIcon.setLayoutParams(params);
    }

    private void loadCashGiftBonus(CashGiftBonus costs, BonusViewHolder bonusViewHolder1) {
        bonusViewHolder1.tvValue.setText(String.format("%sx", Functions.formatearNumero(costs.getAmount())));
        // Cash and coins use bundled drawables, so nothing needs clearing or downloading.
        bonusViewHolder1.ivIcon.setImageResource(R.drawable.daily_contest_grid_cash);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bonusViewHolder1.ivIcon.getLayoutParams();
        params.dimensionRatio = "38:30";
        bonusViewHolder1.ivIcon.setLayoutParams(params);
    }

    private void loadCoinsGiftBonus(CoinsGiftBonus costs, BonusViewHolder bonusViewHolder1) {
        bonusViewHolder1.tvValue.setText(String.format("%sx", Functions.formatearNumero(costs.getAmount())));
        bonusViewHolder1.ivIcon.setImageResource(R.drawable.coins_icon_btn);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) bonusViewHolder1.ivIcon.getLayoutParams();
        params.dimensionRatio = "1:1";
        bonusViewHolder1.ivIcon.setLayoutParams(params);
    }

    private void loadThreeItemsLayout(List<GiftBonus> costs) {
        // Coins and Cash.
        bonusViewHolder1.setVisibility(View.VISIBLE);
        // Currency 1
        bonusViewHolder2.setVisibility(View.VISIBLE);
        // Currency 2
        bonusViewHolder3.setVisibility(View.VISIBLE);
        // Middle Border. //
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vMiddleBorder.getLayoutParams();
        // Zero is ConstraintLayout's PARENT_ID, so the border runs from the top of the parent down
        // to the bottom-bar guideline.
        layoutParams.topToTop = 0;
        layoutParams.bottomToBottom = R.id.item_events_player_exchange_guideline_bottombar;
        vMiddleBorder.setLayoutParams(layoutParams);
        vMiddleBorder.setVisibility(View.VISIBLE);
        // Each cost goes to the slot for its type. If two costs share a slot, the later one
        // overwrites the earlier.
        for (GiftBonus element : costs) {
            if (GiftBonusType.COINS == element.getType() ||
                    GiftBonusType.CASH == element.getType()) {
                loadGiftBonus(element, bonusViewHolder1);
            } else if (GiftBonusType.CURRENCY_1 == element.getType()) {
                loadGiftBonus(element, bonusViewHolder2);
            } else if (GiftBonusType.CURRENCY_2 == element.getType()) {
                loadGiftBonus(element, bonusViewHolder3);
            }
        }
    }

    private void loadTwoItemsLayout(List<GiftBonus> costs) {
        CoinsGiftBonus firstElement = null;
        CashGiftBonus secondElement = null;
        // These fields record whether coins and cash are present. If a type appears twice, the
        // last one wins.
        for (GiftBonus element : costs) {
            if (GiftBonusType.COINS == element.getType()) {
                firstElement = (CoinsGiftBonus) element;
            } else if (GiftBonusType.CASH == element.getType()) {
                secondElement = (CashGiftBonus) element;
            }
        }
        // With neither coins nor cash, the two costs are taken to be the two currencies. Slot 1 is
        // hidden and the middle border is hidden and reattached to the parent top.
        if (firstElement == null && secondElement == null) {
            // Coins and Cash.
            bonusViewHolder1.setVisibility(View.GONE);
            // Currency 1
            bonusViewHolder2.setVisibility(View.VISIBLE);
            // Currency 2
            bonusViewHolder3.setVisibility(View.VISIBLE);
            // Middle Border. //
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vMiddleBorder.getLayoutParams();
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            vMiddleBorder.setLayoutParams(layoutParams);
            vMiddleBorder.setVisibility(View.GONE);
            // The order depends on the first cost's type. For [CURRENCY_2, CURRENCY_1], costs[1]
            // fills slot 2 and costs[0] fills slot 3. If the first type is neither currency, no
            // slot is loaded.
            if (GiftBonusType.CURRENCY_1 == costs.get(0).getType()) {
                loadGiftBonus(costs.get(0), bonusViewHolder2);
                loadGiftBonus(costs.get(1), bonusViewHolder3);
            } else if (GiftBonusType.CURRENCY_2 == costs.get(0).getType()) {
                loadGiftBonus(costs.get(1), bonusViewHolder2);
                loadGiftBonus(costs.get(0), bonusViewHolder3);
            }
        } else {
            // Coins and Cash.
            bonusViewHolder1.setVisibility(View.VISIBLE);
            // Currency 1
            bonusViewHolder2.setVisibility(View.VISIBLE);
            // Currency 2
            bonusViewHolder3.setVisibility(View.GONE);
            // Middle Border. //
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vMiddleBorder.getLayoutParams();
            layoutParams.topToTop = 0;
            layoutParams.bottomToBottom = R.id.item_events_player_exchange_guideline_bottombar;
            vMiddleBorder.setLayoutParams(layoutParams);
            vMiddleBorder.setVisibility(View.VISIBLE);
            for (GiftBonus element : costs) {
                if (GiftBonusType.COINS == element.getType() ||
                        GiftBonusType.CASH == element.getType()) {
                    // Cash moves to slot 2 only when coins are also present. For [COINS, CASH],
                    // coins fills slot 1 and cash fills slot 2, while for [CASH, CURRENCY_2], cash
                    // fills slot 1.
                    loadGiftBonus(element, element == secondElement && firstElement != null ? bonusViewHolder2 : bonusViewHolder1);
                } else if (GiftBonusType.CURRENCY_1 == element.getType()) {
                    loadGiftBonus(element, bonusViewHolder2);
                } else if (GiftBonusType.CURRENCY_2 == element.getType()) {
                    // In this branch a currency-2 cost goes into slot 2, not slot 3, because slot
                    // 3 is hidden.
                    loadGiftBonus(element, bonusViewHolder2);
                }
            }
        }
    }

    private void loadOneCostItemLayout() {
        bonusViewHolder1.setVisibility(View.VISIBLE);
        bonusViewHolder2.setVisibility(View.GONE);
        bonusViewHolder3.setVisibility(View.GONE);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) vMiddleBorder.getLayoutParams();
        // Only the top constraint is cleared here, and bottomToBottom keeps whatever an earlier
        // bind set.
        layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
        vMiddleBorder.setLayoutParams(layoutParams);
        vMiddleBorder.setVisibility(View.GONE);
    }

    /**
     * An inner, non-static class, so each instance is tied to its enclosing row holder.
     */
    private class BonusViewHolder {
        private AppCompatTextView tvValue;
        private ImageView ivIcon;

        BonusViewHolder(AppCompatTextView tvValue, ImageView ivIcon) {
            this.tvValue = tvValue;
            this.ivIcon = ivIcon;
        }

        void setVisibility(int visibility) {
            tvValue.setVisibility(visibility);
            ivIcon.setVisibility(visibility);
        }
    }
}
