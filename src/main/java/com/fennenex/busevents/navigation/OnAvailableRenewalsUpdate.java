package com.fennenex.busevents.navigation;

/**
 * Posted after the number of available renewals in Usuario has changed, so the market badges are
 * redrawn. Has no fields.
 */
public class OnAvailableRenewalsUpdate {
}
