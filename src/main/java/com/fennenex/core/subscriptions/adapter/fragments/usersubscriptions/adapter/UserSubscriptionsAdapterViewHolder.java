/*
 * Fills one subscription row from a SubscriptionEntity. The title, advice and medal are fixed
 * localized strings. The coins, cash and booster lines are localized templates: their placeholders
 * are wrapped in font color tags, numbers formatted for the default locale are put in, and
 * Html.fromHtml turns the result into spans. Views are looked up once in the constructor and
 * reused on every bind.
 */
package com.fennenex.core.subscriptions.adapter.fragments.usersubscriptions.adapter;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fennenex.core.subscriptions.model.SubscriptionEntity;
import com.fennenex.data.Lang;
import com.fennenex.lib.views.AutoScaleTextView;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import java.text.NumberFormat;
import java.util.Locale;

public class UserSubscriptionsAdapterViewHolder extends RecyclerView.ViewHolder {

    /**
     * Placeholder tokens in the extra_cash and extra_coins templates. They are wrapped in font
     * tags before the numbers are handed to Functions.replaceText.
     */
    private static final String PARAM1 = "&PARAM1&";
    private static final String PARAM2 = "&PARAM2&";

    private TextView tvTitle;
    private TextView tvCoins;
    private TextView tvCash;
    private TextView tvBooster;
    private AutoScaleTextView tvAdvice;
    private TextView tvMedal;

    UserSubscriptionsAdapterViewHolder(View itemView) {
        super(itemView);
        tvTitle = itemView.findViewById(R.id.user_subscription_item_tv_title);
        tvCoins = itemView.findViewById(R.id.user_subscription_item_tv_coins);
        tvCash = itemView.findViewById(R.id.user_subscription_item_tv_cash);
        tvBooster = itemView.findViewById(R.id.user_subscription_item_tv_booster);
        tvAdvice = itemView.findViewById(R.id.user_subscription_item_tv_advice);
        tvMedal = itemView.findViewById(R.id.user_subscription_item_tv_medal);
    }

    public void fillDataInViews(SubscriptionEntity subscriptionEntity) {
        tvTitle.setText(Lang.get("subscription", "user_title"));
        setCoinsText(subscriptionEntity.getInitialCoins(), subscriptionEntity.getDailyCoins());
        setCashText(subscriptionEntity.getInitialCash(), subscriptionEntity.getDailyCash());
        setBoosterText(subscriptionEntity.getBoosterBonus());
        tvAdvice.setText(Lang.get("subscription", "advice"));
        tvMedal.setText(Lang.get("subscription", "medal"));
    }

    private void setBoosterText(float boosterBonus) {
        // The first replace wraps every $$$ in a font tag and the second puts the percentage in
        // its place, so the number ends up colored. For example, a bonus of 0.25 formats as 25%
        // under an English locale.
        String text = Lang.get("subscription", "extra_booster").replace("$$$", String.format("<font color=\"#FF672C\">%s</font>", "$$$"));
        text = text.replace("$$$", NumberFormat.getPercentInstance(Locale.getDefault()).format(boosterBonus));
        // SPANNABLE keeps the color spans produced by Html.fromHtml in the TextView.
        tvBooster.setText(Html.fromHtml(text), TextView.BufferType.SPANNABLE);
    }

    private void setCashText(int initialCash, int dailyCash) {
        String extraCash = Lang.get("subscription", "extra_cash").replace(PARAM1, String.format("<font color=\"#8FAF5C\">%s</font>", PARAM1));
        extraCash = extraCash.replace(PARAM2, String.format("<font color=\"#8FAF5C\">%s</font>", PARAM2));
        // %,2d adds locale grouping separators and pads to at least two characters, so 1500
        // becomes 1,500 and 5 becomes a space followed by 5 in an English locale.
        extraCash = Functions.replaceText(extraCash, String.format(Locale.getDefault(), "%,2d", initialCash),
                String.format(Locale.getDefault(), "%,2d", dailyCash));
        tvCash.setText(Html.fromHtml(extraCash), TextView.BufferType.SPANNABLE);
    }

    private void setCoinsText(int initialCoins, int dailyCoins) {
        String extraCoins = Lang.get("subscription", "extra_coins").replace(PARAM1, String.format("<font color=\"#FFAE35\">%s</font>", PARAM1));
        extraCoins = extraCoins.replace(PARAM2, String.format("<font color=\"#FFAE35\">%s</font>", PARAM2));
        extraCoins = Functions.replaceText(extraCoins, String.format(Locale.getDefault(), "%,2d", initialCoins),
                String.format(Locale.getDefault(), "%,2d", dailyCoins));
        tvCoins.setText(Html.fromHtml(extraCoins), TextView.BufferType.SPANNABLE);
    }
}
