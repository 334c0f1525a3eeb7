package com.fennenex.commons.interactor;

import com.fennenex.executor.Interactor;

public interface UserRefresh extends Interactor {

    /**
     * Executes the refresh of the user
     * @param callback the {@link Callback} to notify state
     */
    void execute(Callback callback);

    interface Callback extends Interactor.Callback{
        /**
         * UserRefreshImpl posts this to the main thread when the response carries no error.
         */
        void onUserRefresh();
    }
}
