/*
 * Screen operations the daily bonus presenter drives: the daily card with its stamp and row, the
 * opt-in and continue buttons, the VIP rewards layer and the ribbon. Only getDayInRow returns a
 * value to the presenter; every other method pushes a state or a text to the screen.
 */
package com.fennenex.core.dailybonus.presenter;

import com.fennenex.presenter.BaseView;

public interface DailyBonusFragmentView extends BaseView {
    void showRowDailybonus();
    void hideDailybonusStamp();
    void showAnimationDailybonusStamp();
    void hideRowDailybonus();
    void clearBonus();
    void loadBonus();
    void showDayBonus();
    void showCartelAnimation();
    void showDailybonusStamp();
    void hideDailyCollectNow();
    void setReceivedTodayDailyBonus();
    /**
     * Index of the current day in the row. The presenter uses it to pick today's prize from the
     * bonus array and to pass the highlighted day to refreshItemDaily.
     */
    int getDayInRow();
    void refreshItemDaily(int selected);
    void showDailyContinue();
    void hideOptinButton();
    void loadDailyBonus();
    void closeFragment();
    void setVipBoosterText(String vipBoosterText);
    void setVipCashText(String vipCashText);
    void setVipCoinsText(String vipCoinsText);
    void setVipCongratulationsText(String vipCongratulationsText);
    void setVipDescriptionText(String vipDescriptionText);
    void setVipBoosterDescriptionText(String vipBoosterDescriptionText);
    void setVipCashDescriptionText(String vipCashDescriptionText);
    void setVipCoinsDescriptionText(String vipCoinsDescriptionText);
    void switchToVipRewardsLayer();
    void setVipContinueButtonText(String vipContinueButtonText);
    /**
     * The background argument is a drawable resource id, as passed from R.drawable for the VIP
     * ribbon.
     */
    void setRibbonText(String ribbonText, int background);
    void setRibbonText(String ribbonText);
    void setRibbonTextColor(int color);

    void setDailybonusNumDays(int num);
    void setDailybonusNumDaysTextColor();
    void setDailybonusDaysColorText();
    void setDailybonusTextDays(String days);
    void setDailybonusTitleTextColor();
    void setDailybonusTitle(String title);
    void setDailybonusCongratulationsTextColor();
    void setDescText(String desc);
    void setDailybonusDescTextColor();
    void setDailybonusTextContinue(String title);
    void setDailybonusCollectText(String collect);
    void showOptinButton();
    void setOptinButtonText(String optin);
    void setContinueButtomText(String end_continue);
    void showDialogOnRewardedVideoFailedToLoad();

    /**
     * These receive already formatted prize totals after the video reward, such as x12 or +600.
     */
    void setEquipmentBonusText(String equipmentBonusText);
    void setCoinsBonusText(String coinsBonusText);
    void setCashBonusText(String cashBonusText);
    void setRenewalsDaysBonusText(String renewalsDaysBonusText);

}
