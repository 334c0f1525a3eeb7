/*
 * Refreshes the current user by posting to "Users/refresh" with no parameters through the shared
 * Connect instance. The work runs in run, which execute hands to threadExecutor. The response goes
 * to updateData and then to the status check, and onUserRefresh is posted on mainThread only when
 * ErrorManager reports no error.
 */
package com.fennenex.commons.interactor;

import com.fennenex.connect.Connect;
import com.fennenex.executor.InteractorImpl;
import com.fennenex.lib.error.ErrorManager;

import java.util.HashMap;

import org.json.JSONObject;

public class UserRefreshImpl extends InteractorImpl implements UserRefresh{

    private Callback callback;

    @Override
    public void execute(Callback callback) {
        super.callback = callback;
        // notifyUserRefresh reads this typed field, so it is stored here as well as in the base
        // class.
        this.callback = callback;
        threadExecutor.run(this);
    }

    @Override
    public void run() {
        try{
            HashMap<String, String> params = new HashMap<>();
            String response = Connect.getInstance().execute("Users/refresh", params);

            updateData(response);

            JSONObject jsonObject = new JSONObject(response);
            notifyStatusServerError(jsonObject);

            if(!ErrorManager.getInstance().check(jsonObject)){
                notifyUserRefresh();
            }
        }catch (Exception e){
            // Any failure ends here with the exception message, including a body that is not JSON,
            // and by then updateData has already run.
            notifyOnConnectionError(e.getMessage());
        }
    }

    private void notifyUserRefresh(){
        mainThread.post(() -> {
                    callback.onUserRefresh();
                });
    }
}
