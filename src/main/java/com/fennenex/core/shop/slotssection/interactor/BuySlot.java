/*
 * Declares the asynchronous purchase of an extra slot for one equipment item, with success
 * reported through its own callback.
 */
package com.fennenex.core.shop.slotssection.interactor;

import com.fennenex.data.Equipamiento;
import com.fennenex.executor.Interactor;

public interface BuySlot extends Interactor {
    void execute(Equipamiento equipment, Callback callback);
    interface Callback extends Interactor.Callback {
        void onBuySlotSuccess();
    }
}
