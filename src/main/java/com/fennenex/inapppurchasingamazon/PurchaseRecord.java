package com.fennenex.inapppurchasingamazon;

/*
 	This class encapsulates a purchase tied to a particular user. It holds the
 	receiptId of the purchase for fulfillment and the status of the purchase.
 */
public class PurchaseRecord {
	
    private PurchaseDataSource.PurchaseStatus status;
    private String receiptId, userId;

    public PurchaseDataSource.PurchaseStatus getStatus() {
        return status;
    }
    public void setStatus(final PurchaseDataSource.PurchaseStatus status) {
        this.status = status;
    }
    public String getReceiptId() {
        return receiptId;
    }
    /**
     * Package-private, unlike setStatus: only code in this package can set the receipt and user,
     * while anyone may change the status.
     */
    void setReceiptId(final String receiptId) {
        this.receiptId = receiptId;
    }
    public String getUserId() {
        return userId;
    }
    void setUserId(final String userId) {
        this.userId = userId;
    }
}
