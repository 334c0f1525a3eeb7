// Stand-in for the Amazon in-app purchasing SDK's receipt (com.amazon.device.iap.model). The
// stand-in PurchasingService never hands out a receipt.
package com.amazon.device.iap.model;

import java.util.Date;

public final class Receipt {

    private final String receiptId;
    private final String sku;
    private final ProductType productType;
    private final Date purchaseDate;
    private final Date cancelDate;

    Receipt(String receiptId, String sku, ProductType productType, Date purchaseDate, Date cancelDate) {
        this.receiptId = receiptId;
        this.sku = sku;
        this.productType = productType;
        this.purchaseDate = purchaseDate;
        this.cancelDate = cancelDate;
    }

    public String getReceiptId() {
        return receiptId;
    }

    public String getSku() {
        return sku;
    }

    public ProductType getProductType() {
        return productType;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * True exactly when a cancel date was given; with no getCancelDate here, that date can't be
     * read back.
     */
    public boolean isCanceled() {
        return cancelDate != null;
    }
}
