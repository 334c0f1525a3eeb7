/*
 * Declares fetching the players selectable for an offer, delivered to a callback as a parsed
 * response.
 */
package com.fennenex.core.starterpack.interactor;

import com.fennenex.core.starterpack.model.LoadSelectPlayerListResponse;
import com.fennenex.executor.Interactor;

public interface GetSelectPlayerList {
    void execute(String id, Callback callback);
    interface Callback extends Interactor.Callback {
        void onSetSelectPlayerListSuccess(LoadSelectPlayerListResponse response);
    }
}
