/*
 * Keeps the events of one macro id, keyed by event id, together with a combined status and the
 * event to show. putEvent merges status so that LIVE wins over everything, NOT_STARTED only
 * replaces FINISHED, and a FINISHED event never changes it. clear resets everything except the id.
 */
package com.fennenex.core.events.model;

import com.fennenex.tools.SerializableLinkedHashMap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MacroEvent implements Serializable {
	private static final long serialVersionUID = 5874134434305361478L;

	private int id;
	
	@EventStatus private int status;

	private SerializableLinkedHashMap<Integer, Event> events;
	
	private Integer eventIdToShow;

	MacroEvent(int id) {
		initialize(id);
	}

	private void initialize(int id) {
		this.id = id;
		// FINISHED until a NOT_STARTED or LIVE event is put, so a macro whose events have all
		// finished reports FINISHED.
		status = EventStatus.FINISHED;
		events = new SerializableLinkedHashMap<>();
		eventIdToShow = null;
	}
	
	@EventStatus public int getStatus() {
		return status;
	}


	/**
	 * The status can only move toward LIVE. Example: putting NOT_STARTED, then LIVE, then FINISHED
	 * events leaves the status LIVE. An event with an id already present replaces the stored one,
	 * but the status is not recomputed.
	 */
	@SuppressWarnings("ConstantConditions")
	public void putEvent(Event event) {
		//The first event put is the one shown by default
		if(eventIdToShow == null)
			eventIdToShow = event.getId();

		events.put(event.getId(), event);

		switch (event.getStatus()) {
			case EventStatus.NOT_STARTED:
				if(EventStatus.FINISHED == status)
					status = EventStatus.NOT_STARTED;
				break;

			case EventStatus.LIVE:
				status = EventStatus.LIVE;
				break;
		}
	}

	public List<Event> getACopyOfEvents() {
		List<Event> eventsList = new ArrayList<>();
		for(Map.Entry<Integer, Event> entry : events.entrySet())
			eventsList.add(entry.getValue());
		return eventsList;
	}
	
	public int getId() {
		return id;
	}
	
	public void clear() {
		initialize(id);
	}

	public void setEventIdToShow(int eventId) {
		eventIdToShow = eventId;
	}

	/**
	 * Looks up the current id without checking it. An id passed to setEventIdToShow that was never
	 * put gives whatever the map returns for a missing key.
	 */
	public Event getEventToShow() {
		return events.get(eventIdToShow);
	}
}
