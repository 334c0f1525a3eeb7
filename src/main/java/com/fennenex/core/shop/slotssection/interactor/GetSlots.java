/*
 * Declares loading of the slot items for either the offensive or the defensive roster, with an
 * option to force a rebuild, delivered through a callback.
 */
package com.fennenex.core.shop.slotssection.interactor;

import com.fennenex.data.Equipamiento;
import com.fennenex.executor.Interactor;

import java.util.List;

public interface GetSlots extends Interactor {
    void execute(boolean isOffensiveActive, boolean forceLoad, Callback callback);
    interface Callback extends Interactor.Callback {
        void onGetSlotsSuccess(List<Equipamiento> items);
    }
}
