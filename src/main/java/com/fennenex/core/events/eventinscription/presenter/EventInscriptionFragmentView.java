/*
 * Screen operations the presenter drives: text setters, colours, visibility toggles, image and
 * star loading, timer control, and navigation to prizes, details, currency purchase and the loans
 * pack.
 */
package com.fennenex.core.events.eventinscription.presenter;

import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.model.LoansPack;
import com.fennenex.presenter.BaseView;

public interface EventInscriptionFragmentView extends BaseView {
    void setTitleText(String title);

    void setCostText(String cost);

    void setInscriptionText(String inscription);

    void setRewardsText(String text);

    void setLiveText(String text);

    void setRulesTitleText(String title);

    void setTimerText(String timerText);

    void setRulesDescriptionText(String rules);

    void setTitleBackgroundColor(int color);

    void setRewardsBackgroundButtonColor(int color);

    void setLeagueText(String text);

    void setTypeNameText(String text);

    void showLiveText();

    void hideLiveText();

    void hideEventTypeName();

    void showEventTypeName();

    void loadEventImage(String imgUrl);

    void loadStars(int stars);

    void closeFragment();

    void stopTimer();

    void enableInscriptionButton();

    void disableInscriptionButton();

    void launchEventPrizes(int macroId);

    void launchEventDetails(EventDetailsData data);

    void launchBuyTropheyCurrency();

    /**
     * The presenter uses this before opening event details, and closeFragment for the close
     * button.
     */
    void closeFragmentImmediate();

    /**
     * Receives the event id together with the pack, so the purchase can be tied to this event.
     */
    void launchLoansPack(int eventId, LoansPack loansPack);
}
