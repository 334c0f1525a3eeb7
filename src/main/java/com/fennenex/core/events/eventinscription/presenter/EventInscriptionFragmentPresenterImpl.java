/*
 * Drives the sign-up screen for one event. initialize fills texts, colours, images and visibility
 * from the event. A sign-up click first compares the user's daily tickets with the cost, then runs
 * the restriction check. If the squad passes, sign-up follows directly; otherwise the loans pack
 * opens, and its authorisation triggers sign-up with purchase flags. A successful sign-up replaces
 * the held event, closes the screen and opens the event details. setView must be called before
 * initialize or any callback, because every step goes through the cast view field.
 */
package com.fennenex.core.events.eventinscription.presenter;

import com.fennenex.core.events.eventdetails.model.EventDetailsData;
import com.fennenex.core.events.eventinscription.interactor.CalculateRestrictions;
import com.fennenex.core.events.eventinscription.interactor.CalculateRestrictionsImpl;
import com.fennenex.core.events.eventinscription.interactor.SignUpEvent;
import com.fennenex.core.events.eventinscription.interactor.SignUpEventImpl;
import com.fennenex.core.events.model.Event;
import com.fennenex.data.Config;
import com.fennenex.data.Lang;
import com.fennenex.data.Usuario;
import com.fennenex.presenter.BasePresenterImpl;
import com.fennenex.presenter.BaseView;
import com.fennenex.tools.Functions;

public class EventInscriptionFragmentPresenterImpl extends BasePresenterImpl implements EventInscriptionFragmentPresenter,
        SignUpEvent.Callback, CalculateRestrictions.Callback {
    /**
     * Set by casting in setView, so a view of any other type throws ClassCastException there.
     */
    private EventInscriptionFragmentView view;

    /**
     * Replaced by the server's version in onSignUpEventSuccess.
     */
    private Event event;
    private int franchiseColor;

    private SignUpEvent signUpEvent;
    private CalculateRestrictions calculateRestrictions;

    public EventInscriptionFragmentPresenterImpl(Event event) {
        this.event = event;
        // The team colour is read once here and reused by loadResources on every initialize.
        franchiseColor = Functions.getColorPrincipalTeam();

        signUpEvent = new SignUpEventImpl();
        calculateRestrictions = new CalculateRestrictionsImpl();
    }

    @Override
    public void setView(BaseView view) {
        super.setView(view);
        this.view = (EventInscriptionFragmentView) view;
    }

    @Override
    public void initialize() {
        loadResources();
        loadTexts();
        // Texto del tipo de evento
        if (event.getTypeName() == null || event.getTypeName().length() == 0) view.hideEventTypeName();
        else {
            view.setTypeNameText(event.getTypeName());
            view.showEventTypeName();
        }
        // Texto Live
        if (isEventLive()) view.showLiveText();
        else view.hideLiveText();
        // Botón inscripción
        if (isEventLive() && !event.isEnabled())
            view.enableInscriptionButton();
        else
            view.disableInscriptionButton();
    }

    private boolean isEventLive() {
        // Start and end are in seconds, scaled to milliseconds; for example, a start of 1000
        // becomes 1,000,000 ms. Both bounds are strict, so the exact start or end instant counts
        // as not live.
        return System.currentTimeMillis() > event.getStartDate() * 1000L && System.currentTimeMillis() < event.getEndDate() * 1000L;
    }

    // Textos

    private void loadTexts() {
        view.setTitleText(event.getName());
        view.setCostText(Functions.formatearNumero(event.getCost()));

        view.setInscriptionText(Lang.get("events", "sign_up"));
        view.setRewardsText(Lang.get("events", "prizes"));
        view.setRulesTitleText(Lang.get("events", "event_rules"));
        view.setLiveText("LIVE");
        view.setRulesDescriptionText(event.getRulesText());
    }

    // Resources

    private void loadResources() {
        view.setTitleBackgroundColor(franchiseColor);
        view.setRewardsBackgroundButtonColor(franchiseColor);
        view.loadStars(event.getStarsDifficulty());
        // For event id 42, for example, the name passed to the CDN helper is "event_rules_42.jpg".
        String eventImgUrl = Config.cdn.getFullName(String.format("event_rules_%s.jpg", event.getId()));
        view.loadEventImage(eventImgUrl);
    }

    // Timer

    @Override
    public void onTimerUpdate() {
        // Only a value of exactly 0 ends the countdown. It stops the timer and reruns initialize
        // to refresh the live text and button. The finished label then replaces the formatted zero
        // set just above.
        long secs = event.getSecsToEnd();
        view.setTimerText(Functions.getFormattedTextFromSecs(secs, true));
        if (secs == 0) {
            view.stopTimer();
            initialize();
            view.setTimerText(Lang.get("comun", "finalizado"));
        }
    }

    // Botón suscripción

    @Override
    public void onInscriptionButtonClick() {
        // Caso 1: sin monedas
        if (Usuario.getInstance().getDailyEventTickets() < event.getCost()) view.launchBuyTropheyCurrency();
            // Caso 2: con monedas
        else {
            // The loading shown here is hidden in onCalculateRestrictionsSuccess.
            view.showLoading();
            calculateRestrictions.execute(event, this);
        }
    }

    /**
     * Loading is shown again because the restriction result has just hidden it.
     */
    private void signUpOnEvent(boolean hasToBuyLoansPack, boolean isFromVideoReward) {
        view.showLoading();
        signUpEvent.execute(event.getId(), hasToBuyLoansPack, isFromVideoReward, this);
    }

    // Botón recompensas

    @Override
    public void onRewardsButtonClick() {
        view.launchEventPrizes(event.getMacroId());
    }

    @Override
    public void onSignUpEventSuccess(Event event) {
        this.event = event;
        view.hideLoading();
        // The fragment closes immediately before the details screen is launched for the new event.
        view.closeFragmentImmediate();
        view.launchEventDetails(new EventDetailsData(event, false));
    }

    @Override
    public void onCalculateRestrictionsSuccess(boolean canSignUp) {
        // Passing squads sign up with no purchase flags; otherwise the loans pack for this event
        // is offered.
        view.hideLoading();
        if (canSignUp)
            signUpOnEvent(false, false);
        else
            view.launchLoansPack(event.getId(), event.getLoansPack());
    }

    @Override
    public void onLoansPackAuthorizedToBuy(boolean isFromVideoReward) {
        // Always requests a pack purchase, passing on where the authorisation came from.
        signUpOnEvent(true, isFromVideoReward);
    }

    @Override
    public void onCloseButtonClick() {
        view.closeFragment();
    }
}
