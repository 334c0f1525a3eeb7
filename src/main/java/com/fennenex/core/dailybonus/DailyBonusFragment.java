/*
 * Works as the passive view of a DailyBonusFragmentPresenterImpl. onActivityCreated parses the
 * daily JSON from the arguments, builds the view holder and gives the presenter the main
 * activity's ads object together with that same daily object. It then wires the buttons and draws
 * the prize row. From then on the presenter calls back into the show, hide and set methods here to
 * switch layers, restyle texts and rewrite today's prize after a video. The daily object is the
 * one shared piece of state: this fragment reads day_inRow, bonus and vip from it,
 * setReceivedTodayDailyBonus marks it, and closeFragment posts it.
 */
package com.fennenex.core.dailybonus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennenex.busevents.home.OnDailyBonusClosed;
import com.fennenex.commons.Dialogs;
import com.fennenex.commons.commonfragment.CommonFragment;
import com.fennenex.core.MainActivity;
import com.fennenex.core.dailybonus.presenter.DailyBonusFragmentPresenter;
import com.fennenex.core.dailybonus.presenter.DailyBonusFragmentPresenterImpl;
import com.fennenex.core.dailybonus.presenter.DailyBonusFragmentView;
import com.fennenex.data.Lang;
import com.fennenex.lib.data.LayoutIds;
import com.fennenex.nfl.R;
import com.fennenex.tools.Functions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * Daily bonus: the row of daily prizes of the current streak (Users.daily from Home), the
 * "collect now" button, the optional video for an extra prize and, for VIP users, the
 * subscription rewards layer. Closing it posts OnDailyBonusClosed with the updated daily block.
 */
public class DailyBonusFragment extends CommonFragment implements DailyBonusFragmentView {

    /**
     * Argument key under which newInstance stores the daily block and loadArguments reads it back.
     */
    private static final String PARAM_DAILY = "daily";

    /** Prize types of a bonus entry ("tipo"). */
    private static final int PRIZE_COINS = 1;
    /**
     * Cash prize, drawn with the cash icon and a +amount like coins.
     */
    private static final int PRIZE_CASH = 2;
    /**
     * Equipment prize: its amount is the number of matches it stays valid (datos.partidos_valido),
     * shown as a multiplier such as x3. It has no icon in getPrizeIcon, so its image is hidden.
     */
    private static final int PRIZE_EQUIPMENT = 4;
    /**
     * Renewal-days prize, drawn with the renewal-day icon and a +amount.
     */
    private static final int PRIZE_RENEWAL_DAYS = 16;

    private DailyBonusFragmentViewHolder viewHolder;
    private DailyBonusFragmentPresenter presenter;
    /**
     * Is never null after loadArguments: with missing or malformed arguments it is an empty
     * object, so every opt read falls back to 0 or null. The presenter holds this same reference.
     */
    private JSONObject daily;
    /**
     * Set by the first tap that routes to the VIP layer, so any later tap on the no-optin text
     * ends through the presenter's plain continue.
     */
    private boolean vipShown = false;

    /**
     * The daily block travels as a JSON string, because a Bundle can't hold a JSONObject.
     */
    public static DailyBonusFragment newInstance(JSONObject daily) {
        DailyBonusFragment fragment = new DailyBonusFragment();
        Bundle args = new Bundle();
        args.putString(PARAM_DAILY, daily.toString());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.inc_dailybonus, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are parsed before the presenter is built, because the presenter receives
        // daily.
        loadArguments();
        // getView() is the layout inflated in onCreateView; every view method below goes through
        // this holder, so it must exist before the listeners and the first render.
        viewHolder = new DailyBonusFragmentViewHolder(getView());

        presenter = new DailyBonusFragmentPresenterImpl(((MainActivity) getActivity()).getMainAds(), daily);
        presenter.setView(this);
        presenter.initialize();

        hookListeners();
        loadDailyBonus();
    }

    private void loadArguments() {
        daily = new JSONObject();
        // Without arguments, daily stays an empty object, so no day items are drawn and the streak
        // is day 0.
        if (getArguments() == null) return;
        try {
            // A missing key also gives an empty object through the "{}" default. On malformed JSON
            // the catch keeps the empty object set just above.
            daily = new JSONObject(getArguments().getString(PARAM_DAILY, "{}"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void hookListeners() {
        viewHolder.rlDailybonusCollectNow.setOnClickListener(v -> presenter.onCollectNowButtonClick());
        viewHolder.tvOptin.setOnClickListener(v -> presenter.onOptinButtonClick());
        // The no-optin text goes through onContinue, which may detour to the VIP layer. The VIP
        // layer's own continue button goes straight to the presenter's plain continue.
        viewHolder.tvNoOptin.setOnClickListener(v -> onContinue());
        viewHolder.tvVipContinue.setOnClickListener(v -> presenter.onContinueButtonClick());
    }

    /**
     * A VIP user sees the subscription rewards once before the screen closes.
     */
    private void onContinue() {
        // Example: with vip holding two entries and vipShown false, the first tap asks the
        // presenter for the VIP layer. Any later tap, or a vip array that is absent or empty, ends
        // through onContinueButtonClick.
        JSONArray vip = daily.optJSONArray("vip");
        if (!vipShown && vip != null && vip.length() > 0) {
            vipShown = true;
            // The presenter receives the daily block wrapped under the key "datos", not daily
            // itself.
            JSONObject jParam = new JSONObject();
            try {
                jParam.put("datos", daily);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            presenter.onVipContinueButtClick(jParam);
        } else {
            presenter.onContinueButtonClick();
        }
    }

    @Override
    public void onDestroyView() {
        // presenter is still null if the view goes away before onActivityCreated ran. Otherwise it
        // is notified before the superclass tears the view down.
        if (presenter != null) presenter.onDestroyView();
        super.onDestroyView();
    }

    @Override
    public boolean isFullScreenFragment() {
        return true;
    }

    private JSONArray getBonusList() {
        // A missing or non-array bonus key gives an empty list, so loadBonus adds no items.
        JSONArray bonus = daily.optJSONArray("bonus");
        return bonus != null ? bonus : new JSONArray();
    }

    //region DailyBonusFragmentView

    @Override
    public void loadDailyBonus() {
        // Puts the screen back into its pre-collect state, so a repeat call starts over from the
        // daily rewards, even after a collect or the VIP layer.
        hideRowDailybonus();
        hideDailybonusStamp();
        hideOptinButton();
        viewHolder.clVipRewards.setVisibility(View.GONE);
        viewHolder.rlDailyRewards.setVisibility(View.VISIBLE);
        viewHolder.rlDailybonusContinue.setVisibility(View.GONE);
        viewHolder.rlDailybonusCollectNow.setVisibility(View.VISIBLE);

        // clearBonus runs first so a reload does not append a second set of days. refreshItemDaily
        // must come after loadBonus, because it styles the items just added.
        clearBonus();
        showDayBonus();
        loadBonus();
        refreshItemDaily(getDayInRow());
        showCartelAnimation();
    }

    @Override
    public void showRowDailybonus() {
        viewHolder.rlDailybonusRow.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideRowDailybonus() {
        viewHolder.rlDailybonusRow.setVisibility(View.GONE);
    }

    @Override
    public void hideDailybonusStamp() {
        viewHolder.ivStamp.setVisibility(View.GONE);
    }

    @Override
    public void showDailybonusStamp() {
        viewHolder.ivStamp.setVisibility(View.VISIBLE);
    }

    @Override
    public void showAnimationDailybonusStamp() {
        // The stamp lands from twice its size onto the prize.
        ScaleAnimation stamp = new ScaleAnimation(2f, 1f, 2f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        stamp.setDuration(400);
        viewHolder.ivStamp.startAnimation(stamp);
    }

    @Override
    public void showCartelAnimation() {
        // The sign grows from nothing to full size around its centre in half a second.
        ScaleAnimation cartel = new ScaleAnimation(0f, 1f, 0f, 1f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        cartel.setDuration(500);
        viewHolder.rlDailybonusCartel.startAnimation(cartel);
    }

    @Override
    public void clearBonus() {
        // refreshItemDaily and setTodayPrizeText find a day by its child index in this layout, so
        // it must hold only the day items.
        viewHolder.llDailybonusPrize.removeAllViews();
    }

    /**
     * One item per day of the streak, with its prize.
     */
    @Override
    public void loadBonus() {
        JSONArray bonus = getBonusList();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < bonus.length(); i++) {
            JSONObject prize = bonus.optJSONObject(i);
            // An entry that is not a JSON object is skipped and gets no item.
            if (prize == null) continue;
            // attachToRoot is false, so the item takes the row's layout params but is added
            // explicitly at the end of the loop.
            View item = inflater.inflate(R.layout.item_dailybonus_day, viewHolder.llDailybonusPrize, false);
            ((TextView) item.findViewById(R.id.item_dailybonus_day_tv_day)).setText(Lang.get("daily", "dia") + " " + (i + 1));
            ((TextView) item.findViewById(R.id.item_dailybonus_day_tv_amount)).setText(getPrizeText(prize));
            // optInt gives 0 for a missing tipo, and 0 maps to no icon.
            int icon = getPrizeIcon(prize.optInt("tipo"));
            ImageView ivPrize = item.findViewById(R.id.item_dailybonus_day_iv_prize);
            // An item without an icon hides its image with INVISIBLE, so the image keeps its space
            // in the item.
            if (icon != 0) ivPrize.setImageResource(icon);
            else ivPrize.setVisibility(View.INVISIBLE);
            viewHolder.llDailybonusPrize.addView(item);
        }
    }

    private String getPrizeText(JSONObject prize) {
        // Example: equipment with partidos_valido 3 reads x3, and equipment without datos reads
        // x0. Any other type reads its cantidad with grouping, so 1500 reads +1,500 in an English
        // locale.
        if (prize.optInt("tipo") == PRIZE_EQUIPMENT) {
            JSONObject datos = prize.optJSONObject("datos");
            int matches = datos != null ? datos.optInt("partidos_valido") : 0;
            return String.format(Locale.getDefault(), "x%,d", matches);
        }
        return String.format(Locale.getDefault(), "+%,d", prize.optInt("cantidad"));
    }

    /**
     * 0 means no icon. Equipment and any unknown type land on the default.
     */
    private int getPrizeIcon(int type) {
        switch (type) {
            case PRIZE_COINS:
                return R.drawable.icon_coin;
            case PRIZE_CASH:
                return R.drawable.icon_cash;
            case PRIZE_RENEWAL_DAYS:
                return R.drawable.icon_renewal_day;
            default:
                return 0;
        }
    }

    @Override
    public void showDayBonus() {
        // day_inRow is the zero-based index of today's item, so day_inRow 4 shows 5 as the streak
        // count.
        setDailybonusNumDays(getDayInRow() + 1);
    }

    @Override
    public void hideDailyCollectNow() {
        viewHolder.rlDailybonusCollectNow.setVisibility(View.GONE);
    }

    @Override
    public void setReceivedTodayDailyBonus() {
        try {
            // Marks today as received in the shared daily object. closeFragment posts this same
            // object, so its receivers see the flag.
            daily.put("hasRecibidoHoy", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getDayInRow() {
        // 0 when the key is absent, which selects the first day.
        return daily.optInt("day_inRow");
    }

    /**
     * Days before the selected one are dimmed (already collected); the selected day stands out.
     */
    @Override
    public void refreshItemDaily(int selected) {
        // Example with selected 2: items 0 and 1 are half transparent, item 2 is marked selected
        // and drawn at 110%, and items from 3 on are plain.
        for (int i = 0; i < viewHolder.llDailybonusPrize.getChildCount(); i++) {
            View item = viewHolder.llDailybonusPrize.getChildAt(i);
            item.setAlpha(i < selected ? 0.5f : 1f);
            item.setSelected(i == selected);
            float scale = i == selected ? 1.1f : 1f;
            item.setScaleX(scale);
            item.setScaleY(scale);
        }
    }

    @Override
    public void showDailyContinue() {
        viewHolder.rlDailybonusContinue.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOptinButton() {
        viewHolder.tvOptin.setVisibility(View.GONE);
    }

    @Override
    public void showOptinButton() {
        viewHolder.tvOptin.setVisibility(View.VISIBLE);
    }

    @Override
    public void closeFragment() {
        // Popped before Home hears of it: what Home opens next (newspaper, tutorial) must not be
        // the entry this pop takes off the back stack.
        miInterfaz.finishFragment();
        EventBus.getDefault().post(new OnDailyBonusClosed(daily));
    }

    @Override
    public void setVipBoosterText(String vipBoosterText) {
        viewHolder.tvVipBoosterTitle.setText(vipBoosterText);
    }

    @Override
    public void setVipCashText(String vipCashText) {
        viewHolder.tvCashTitle.setText(vipCashText);
    }

    @Override
    public void setVipCoinsText(String vipCoinsText) {
        viewHolder.tvCoinsTitle.setText(vipCoinsText);
    }

    @Override
    public void setVipCongratulationsText(String vipCongratulationsText) {
        viewHolder.tvVipCongratulations.setText(vipCongratulationsText);
    }

    @Override
    public void setVipDescriptionText(String vipDescriptionText) {
        viewHolder.tvVipDescription.setText(vipDescriptionText);
    }

    @Override
    public void setVipBoosterDescriptionText(String vipBoosterDescriptionText) {
        viewHolder.tvVipBoosterDescription.setText(vipBoosterDescriptionText);
    }

    @Override
    public void setVipCashDescriptionText(String vipCashDescriptionText) {
        viewHolder.tvVipCashDescription.setText(vipCashDescriptionText);
    }

    @Override
    public void setVipCoinsDescriptionText(String vipCoinsDescriptionText) {
        viewHolder.tvVipCoinsDescription.setText(vipCoinsDescriptionText);
    }

    @Override
    public void switchToVipRewardsLayer() {
        viewHolder.rlDailyRewards.setVisibility(View.GONE);
        viewHolder.clVipRewards.setVisibility(View.VISIBLE);
    }

    @Override
    public void setVipContinueButtonText(String vipContinueButtonText) {
        viewHolder.tvVipContinue.setText(vipContinueButtonText);
    }

    @Override
    public void setRibbonText(String ribbonText, int background) {
        viewHolder.tvRibbon.setText(ribbonText);
        viewHolder.tvRibbon.setBackgroundResource(background);
    }

    @Override
    public void setRibbonText(String ribbonText) {
        viewHolder.tvRibbon.setText(ribbonText);
    }

    @Override
    public void setRibbonTextColor(int color) {
        // color is a colour resource id, resolved here, not a colour value.
        viewHolder.tvRibbon.setTextColor(getResources().getColor(color));
    }

    @Override
    public void setDailybonusNumDays(int num) {
        viewHolder.atvDailybonusNumDays.setText(String.valueOf(num));
    }

    @Override
    public void setDailybonusNumDaysTextColor() {
        // Number, day text, title, congratulations and description can all take the team's main
        // colour through these setters.
        viewHolder.atvDailybonusNumDays.setTextColor(Functions.getColorPrincipalTeam());
    }

    @Override
    public void setDailybonusDaysColorText() {
        viewHolder.atvDailybonusTextDays.setTextColor(Functions.getColorPrincipalTeam());
    }

    @Override
    public void setDailybonusTextDays(String days) {
        viewHolder.atvDailybonusTextDays.setText(days);
    }

    @Override
    public void setDailybonusTitleTextColor() {
        viewHolder.tvDailybonusTitle.setTextColor(Functions.getColorPrincipalTeam());
    }

    @Override
    public void setDailybonusTitle(String title) {
        viewHolder.tvDailybonusTitle.setText(title);
    }

    @Override
    public void setDailybonusCongratulationsTextColor() {
        viewHolder.tvDailybonusCongratulations.setTextColor(Functions.getColorPrincipalTeam());
    }

    @Override
    public void setDescText(String desc) {
        viewHolder.atvDailybonusDesc.setText(desc);
    }

    @Override
    public void setDailybonusDescTextColor() {
        viewHolder.atvDailybonusDesc.setTextColor(Functions.getColorPrincipalTeam());
    }

    @Override
    public void setDailybonusTextContinue(String title) {
        // Shares tvNoOptin with setContinueButtomText, so whichever runs last sets the text.
        viewHolder.tvNoOptin.setText(title);
    }

    @Override
    public void setDailybonusCollectText(String collect) {
        viewHolder.ftvDailybonusCollect.setText(collect);
    }

    @Override
    public void setOptinButtonText(String optin) {
        viewHolder.tvOptin.setText(optin);
    }

    @Override
    public void setContinueButtomText(String end_continue) {
        viewHolder.tvNoOptin.setText(end_continue);
    }

    @Override
    public void showDialogOnRewardedVideoFailedToLoad() {
        // The alert's accept button removes the layer that has the id LayoutIds gives inc_alerta.
        miInterfaz.setLayer(Dialogs.createViewAlert(miInterfaz, "", Lang.get("video_reward", "error_cargar_video"), 0,
                Lang.get(R.string.common_btnAccept),
                v -> miInterfaz.removeLayerById(LayoutIds.getInstance().getSafeLayoutId(R.layout.inc_alerta))));
    }

    @Override
    public void setEquipmentBonusText(String equipmentBonusText) {
        // All four prize setters write the ready-made text into today's item through
        // setTodayPrizeText. The prize type only decides which setter the presenter calls.
        setTodayPrizeText(equipmentBonusText);
    }

    @Override
    public void setCoinsBonusText(String coinsBonusText) {
        setTodayPrizeText(coinsBonusText);
    }

    @Override
    public void setCashBonusText(String cashBonusText) {
        setTodayPrizeText(cashBonusText);
    }

    @Override
    public void setRenewalsDaysBonusText(String renewalsDaysBonusText) {
        setTodayPrizeText(renewalsDaysBonusText);
    }

    /**
     * The video reward raises today's prize; its item shows the new amount.
     */
    private void setTodayPrizeText(String text) {
        // Today's item is the child at index day_inRow. If day_inRow is past the last item,
        // getChildAt returns null and no text changes.
        View item = viewHolder.llDailybonusPrize.getChildAt(getDayInRow());
        if (item == null) return;
        ((TextView) item.findViewById(R.id.item_dailybonus_day_tv_amount)).setText(text);
    }

    //endregion
}
