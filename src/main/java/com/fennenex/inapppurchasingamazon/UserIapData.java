/*
 * Holds an Amazon user id and its marketplace as a value fixed at construction. Neither is
 * checked, so a null given to the constructor is returned by its getter.
 */
package com.fennenex.inapppurchasingamazon;

/**
 * The signed-in Amazon user and the marketplace it buys in.
 */
public class UserIapData {
    private final String amazonUserId;
    private final String amazonMarketplace;

    public UserIapData(final String amazonUserId, final String amazonMarketplace) {
        this.amazonUserId = amazonUserId;
        this.amazonMarketplace = amazonMarketplace;
    }

    public String getAmazonUserId() {
        return amazonUserId;
    }

    public String getAmazonMarketplace() {
        return amazonMarketplace;
    }
}
