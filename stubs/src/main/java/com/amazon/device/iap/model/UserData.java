// Stand-in for the Amazon in-app purchasing SDK's user data (com.amazon.device.iap.model). The
// stand-in PurchasingService never has a signed-in Amazon user.
package com.amazon.device.iap.model;

public final class UserData {

    private final String userId;
    private final String marketplace;

    UserData(String userId, String marketplace) {
        this.userId = userId;
        this.marketplace = marketplace;
    }

    public String getUserId() {
        return userId;
    }

    public String getMarketplace() {
        return marketplace;
    }
}
