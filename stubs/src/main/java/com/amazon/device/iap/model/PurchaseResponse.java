// Stand-in for the Amazon in-app purchasing SDK's purchase answer (com.amazon.device.iap.model):
// always NOT_SUPPORTED, with no receipt, so nothing is ever bought.
package com.amazon.device.iap.model;

public final class PurchaseResponse {

    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        INVALID_SKU,
        ALREADY_PURCHASED,
        NOT_SUPPORTED
    }

    private final RequestId requestId;

    public PurchaseResponse(RequestId requestId) {
        this.requestId = requestId;
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return RequestStatus.NOT_SUPPORTED;
    }

    public UserData getUserData() {
        return null;
    }

    public Receipt getReceipt() {
        return null;
    }
}
