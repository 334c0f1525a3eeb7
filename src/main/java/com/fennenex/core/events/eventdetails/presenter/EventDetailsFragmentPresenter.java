/*
 * Declares the taps and event updates the event details screen forwards to its presenter.
 * refreshEvent and onUpdateEvent both pass in a new Event to redraw.
 */
package com.fennenex.core.events.eventdetails.presenter;

import com.fennenex.core.events.model.Event;
import com.fennenex.core.events.model.EventGame;
import com.fennenex.presenter.BasePresenter;

public interface EventDetailsFragmentPresenter extends BasePresenter {

  void refreshEvent(Event event);
  void onUpdateEvent(Event event);
  void onButtonClickLoansPack();
  void onRewardEventButtonClick();
  void onRulesButtonClick();
  void onButtonEventGameClick(EventGame eventGame);
  void onLineUpButtonClick();
  void onLaunchCupsRewards();
  void onLaunchCupsRewardsInfo();
  void onGoToLineupEvent();
}
