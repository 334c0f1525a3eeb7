/*
 * Source-only int annotation naming the two reward kinds, repeat and double, that the video reward
 * callback reports.
 */
package com.fennenex.core.events.dailyeventrewardselector.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@SuppressWarnings("unused")
@Retention(RetentionPolicy.SOURCE)
public @interface RewardType {
    int REPEAT = 1;
    int DOUBLE = 2;
}
