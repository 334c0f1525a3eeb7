// Stand-in for the Amazon in-app purchasing SDK's request id (com.amazon.device.iap.model).
package com.amazon.device.iap.model;

import java.util.UUID;

public final class RequestId {

    private final String id = UUID.randomUUID().toString();

    @Override
    public String toString() {
        return id;
    }
}
