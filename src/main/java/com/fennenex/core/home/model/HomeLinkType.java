/*
 * Source-retained int constants for home link kinds: NONE is 0, DAILY_TASKS is 1.
 */
package com.fennenex.core.home.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface HomeLinkType {

    int NONE = 0;
    int DAILY_TASKS = 1;

}
