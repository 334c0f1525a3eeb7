/*
 * Source-retained annotation grouping the two popup kinds as int constants, TROPHY 0 and CURRENCY
 * 1.
 */
package com.fennenex.core.events.popups.buyeventcurrencies.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface BuyEventCurrenciesType {
    int TROPHY = 0;
    int CURRENCY = 1;
}
