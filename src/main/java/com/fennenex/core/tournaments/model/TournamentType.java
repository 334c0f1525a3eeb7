/*
 * Source-only annotation holding two int tournament kinds: regular is 0 and events is 1.
 */
package com.fennenex.core.tournaments.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface TournamentType {
    int REGULAR = 0;
    int EVENTS = 1;
}
