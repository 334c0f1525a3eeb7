// Stand-in for the Amazon in-app purchasing SDK's purchase updates answer
// (com.amazon.device.iap.model): always NOT_SUPPORTED, with no receipts.
package com.amazon.device.iap.model;

import java.util.Collections;
import java.util.List;

public final class PurchaseUpdatesResponse {

    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        NOT_SUPPORTED
    }

    private final RequestId requestId;

    public PurchaseUpdatesResponse(RequestId requestId) {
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

    public List<Receipt> getReceipts() {
        return Collections.emptyList();
    }

    /**
     * Always false here, so a caller paging through purchase updates stops after one empty page.
     */
    public boolean hasMore() {
        return false;
    }
}
