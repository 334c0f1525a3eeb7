/*
 * Source-only int codes for daily event types: URL and tournaments.
 */
package com.fennenex.core.events.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DailyEventType {
    int URL = 1;
    int TOURNAMENTS = 2;
}
