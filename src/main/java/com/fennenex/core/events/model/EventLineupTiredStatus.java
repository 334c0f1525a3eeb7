/*
 * Source-only int codes for how many lined-up players are tired, matched by the switch in
 * EventCheckTiredPlayersInteractorImpl.
 */
package com.fennenex.core.events.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EventLineupTiredStatus {
    int NONE_TIRED = 0;
    int ONE_TIRED = 1;
    int MULTIPLE_TIRED = 2;
}
