// Stand-in for the Amazon in-app purchasing SDK's fulfillment result (com.amazon.device.iap.model).
package com.amazon.device.iap.model;

public enum FulfillmentResult {
    FULFILLED
}
