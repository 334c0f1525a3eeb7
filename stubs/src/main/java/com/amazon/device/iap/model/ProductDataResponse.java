// Stand-in for the Amazon in-app purchasing SDK's product data answer
// (com.amazon.device.iap.model): always NOT_SUPPORTED, with no products and every asked SKU
// unavailable.
package com.amazon.device.iap.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class ProductDataResponse {

    public enum RequestStatus {
        SUCCESSFUL,
        FAILED,
        NOT_SUPPORTED
    }

    private final RequestId requestId;
    private final Set<String> unavailableSkus;

    public ProductDataResponse(RequestId requestId, Set<String> requestedSkus) {
        this.requestId = requestId;
        this.unavailableSkus = requestedSkus == null
                ? Collections.<String>emptySet()
                : Collections.unmodifiableSet(new HashSet<>(requestedSkus));
    }

    public RequestId getRequestId() {
        return requestId;
    }

    public RequestStatus getRequestStatus() {
        return RequestStatus.NOT_SUPPORTED;
    }

    /**
     * Empty here, so looking up any SKU gives null, and every asked SKU shows only in
     * getUnavailableSkus.
     */
    public Map<String, Product> getProductData() {
        return Collections.emptyMap();
    }

    public Set<String> getUnavailableSkus() {
        return unavailableSkus;
    }
}
