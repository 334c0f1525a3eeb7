/*
 * Collects the daily bonus from the server. execute stores the callback and hands this object to
 * the thread executor; run calls the collect endpoint, checks the response and posts success to
 * the main thread.
 */
package com.fennenex.core.dailybonus.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.core.dailybonus.model.DailyBonus;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import org.json.JSONObject;

public class GetDailyBonusImpl extends InteractorImpl implements GetDailyBonus {

    private GetDailyBonus.Callback callback;

    public GetDailyBonusImpl() {
    }

    @Override
    public void execute(GetDailyBonus.Callback callback) {
        this.callback = callback;
        // The base class keeps its own callback for error notifications, so both fields must be
        // set before run starts.
        super.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try {
            String json = Connect.getInstance().execute("DailyBonus/collect", null);

            updateData(json);

            final DailyBonus currentPlayer = gson.fromJson(json, DailyBonus.class);
            notifyStatusServerError(currentPlayer);
            // Success is posted only when ErrorManager's check of the response returns false. Any
            // exception, including a JSON parse failure, goes to the connection-error path with
            // its message.
            if(!ErrorManager.getInstance().check(new JSONObject(json))){
                notifyOnDailyBonusSuccess();
            }

        } catch (Exception e) {
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyOnDailyBonusSuccess() {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callback.onDailyBonusSuccess();
            }
        });
    }
}
