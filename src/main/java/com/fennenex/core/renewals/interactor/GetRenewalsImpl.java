/*
 * Requests the renewals by calling the "Contracts/getData" service with an empty post, using
 * RenegotiateUseCase's request flow; success posts only onGetRenewalsSuccess to the main thread.
 */
package com.fennenex.core.renewals.interactor;

import com.fennenex.core.renewals.renegotiate.interactor.RenegotiateUseCase;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class GetRenewalsImpl extends RenegotiateUseCase implements GetRenewals {

    private GetRenewals.Callback callback;

    @Override
    public void execute(GetRenewals.Callback callback) {
        // Stored twice: the base class keeps its own callback field, and this typed field is what
        // onGetRenewalsSuccess is called on.
        super.callback = this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    protected String getService() {
        return "Contracts/getData";
    }

    @Override
    protected void notifyOnSuccess(JSONObject data) {
        mainThread.post(callback::onGetRenewalsSuccess);
    }

    @Override
    protected Map<String, String> obtainPost() {
        return new HashMap<>();
    }
}
