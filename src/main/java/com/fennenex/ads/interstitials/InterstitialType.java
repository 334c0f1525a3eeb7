/*
 * Enumerates interstitial kinds with fixed integer ids; id 1 has no constant.
 */
package com.fennenex.ads.interstitials;

public enum InterstitialType {
    UNKNOWN(-1),
    NORMAL(0),
    CHARTBOOST(2),
    ADDAPPTR(3);

    private final int value;

    InterstitialType(int value) {
        this.value = value;
    }

    /**
     * Linear search over the constants; any id without a match, such as 1, yields UNKNOWN.
     */
    public static InterstitialType getInerstitialType(final int _id) {

        for (InterstitialType interstitialType : InterstitialType.values()) {
            if (interstitialType.getId() == _id) {
                return interstitialType;
            }
        }

        return UNKNOWN;
    }

    public int getId() {
        return value;
    }
}
