/*
 * Bundles the event to show with a flag telling the presenter whether to fetch a fresh copy after
 * drawing it.
 */
package com.fennenex.core.events.eventdetails.model;

import com.fennenex.core.events.model.Event;

import java.io.Serializable;

public class EventDetailsData implements Serializable {
  private static final long serialVersionUID = -2468998380680180000L;

  private Event event;
  /**
   * When true, initialize also starts a GetEvent request for this event.
   */
  private boolean hasToRefreshEvent;

  public EventDetailsData(Event event, boolean hasToRefreshEvent) {
    this.event = event;
    this.hasToRefreshEvent = hasToRefreshEvent;
  }

  public Event getEvent() {
    return event;
  }

  public boolean hasToRefreshEvent() {
    return hasToRefreshEvent;
  }
}
