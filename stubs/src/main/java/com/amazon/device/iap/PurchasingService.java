// Stand-in for the Amazon Appstore in-app purchasing SDK (com.amazon.device.iap), which no
// registry serves here. There is no Amazon Appstore on this machine, so every request is answered,
// later on the main thread, with NOT_SUPPORTED: no user, no products, no receipts, and a purchase
// is never made (the app stays unpaid).
package com.amazon.device.iap;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.device.iap.model.FulfillmentResult;
import com.amazon.device.iap.model.ProductDataResponse;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.RequestId;
import com.amazon.device.iap.model.UserDataResponse;

import java.util.Set;

public final class PurchasingService {

    private static volatile PurchasingListener listener;

    private PurchasingService() {
    }

    public static void registerListener(Context context, PurchasingListener purchasingListener) {
        listener = purchasingListener;
    }

    public static RequestId getUserData() {
        final RequestId requestId = new RequestId();
        answer(l -> l.onUserDataResponse(new UserDataResponse(requestId)));
        return requestId;
    }

    public static RequestId getProductData(Set<String> skus) {
        final RequestId requestId = new RequestId();
        answer(l -> l.onProductDataResponse(new ProductDataResponse(requestId, skus)));
        return requestId;
    }

    public static RequestId getPurchaseUpdates(boolean reset) {
        final RequestId requestId = new RequestId();
        answer(l -> l.onPurchaseUpdatesResponse(new PurchaseUpdatesResponse(requestId)));
        return requestId;
    }

    public static RequestId purchase(String sku) {
        final RequestId requestId = new RequestId();
        answer(l -> l.onPurchaseResponse(new PurchaseResponse(requestId)));
        return requestId;
    }

    public static void notifyFulfillment(String receiptId, FulfillmentResult fulfillmentResult) {
        // No receipt is ever handed out, so there is nothing to mark fulfilled.
    }

    private interface Answer {
        void deliver(PurchasingListener listener);
    }

    private static void answer(final Answer answer) {
        final PurchasingListener current = listener;
        if (current != null) {
            new Handler(Looper.getMainLooper()).post(() -> answer.deliver(current));
        }
    }
}
