// Stand-in for the Amazon in-app purchasing SDK's product (com.amazon.device.iap.model). The
// stand-in PurchasingService never lists a product.
package com.amazon.device.iap.model;

public final class Product {

    private final String sku;
    private final String price;

    Product(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    public String getSku() {
        return sku;
    }

    public String getPrice() {
        return price;
    }
}
