// Stand-in for the Tapjoy SDK's set-user-id listener (com.tapjoy).
package com.tapjoy;

public interface TJSetUserIDListener {
    void onSetUserIDSuccess();

    void onSetUserIDFailure(String error);
}
