// Stand-in for the Amazon in-app purchasing SDK's product type (com.amazon.device.iap.model).
package com.amazon.device.iap.model;

public enum ProductType {
    CONSUMABLE,
    ENTITLED,
    SUBSCRIPTION
}
