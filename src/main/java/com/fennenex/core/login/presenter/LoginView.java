/*
 * Screen operations the login presenter needs: billing lookups by SKU, where it treats null as
 * nothing found, a billing refresh and navigation home.
 */
package com.fennenex.core.login.presenter;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.fennenex.presenter.BaseView;

import org.json.JSONObject;

public interface LoginView extends BaseView {
    ProductDetails fetchSubscriptionDetails(String sku);
    Purchase getTransactionDetails(String sku);
    void refreshBillingManager();
    void launchHome(JSONObject receivedData, boolean firstLogin);
}
