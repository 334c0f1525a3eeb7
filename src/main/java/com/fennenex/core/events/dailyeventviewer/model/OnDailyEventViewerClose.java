/*
 * Message posted when the viewer's view is destroyed, carrying the daily event that was shown;
 * serializable with a fixed serialVersionUID.
 */
package com.fennenex.core.events.dailyeventviewer.model;

import com.fennenex.core.events.model.DailyEvent;

import java.io.Serializable;

public class OnDailyEventViewerClose implements Serializable {
    private static final long serialVersionUID = 2699623316169309525L;
    private DailyEvent dailyEvent;

    public OnDailyEventViewerClose(DailyEvent dailyEvent) {
        this.dailyEvent = dailyEvent;
    }

    public DailyEvent getDailyEvent() {
        return dailyEvent;
    }
}
