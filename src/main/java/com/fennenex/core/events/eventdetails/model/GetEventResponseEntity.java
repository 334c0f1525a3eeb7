/*
 * Gson target for the getEvent and giveEventTrophy replies. The Events key maps to a list, and the
 * interactors read only its first element.
 */
package com.fennenex.core.events.eventdetails.model;

import com.fennenex.connect.ServerResponse;
import com.fennenex.core.events.model.Event;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GetEventResponseEntity extends ServerResponse {

  private static final long serialVersionUID = -3583512704534171426L;

  @Expose
  @SerializedName("Events")
  private List<Event> events;

  public List<Event> getEvents() {
    return events;
  }
}
